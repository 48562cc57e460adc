package la.droid.lib;

import android.view.View;

/**
 * The button of a story page opens the screen the story tells about.
 */
class StoryTargetClickListener implements View.OnClickListener {

	final StoryBoard owner;
	private final int page;

	StoryTargetClickListener(StoryBoard owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		owner.storyHelper.openTarget(page);
	}
}
