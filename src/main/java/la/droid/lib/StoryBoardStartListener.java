package la.droid.lib;

import android.view.View;

/**
 * "Get started" leaves the story board the way the back key does.
 */
class StoryBoardStartListener implements View.OnClickListener {

	final StoryBoard owner;

	StoryBoardStartListener(StoryBoard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}
}
