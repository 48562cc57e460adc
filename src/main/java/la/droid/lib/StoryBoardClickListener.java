package la.droid.lib;

import android.view.View;

/**
 * A tap on a bullet shows its page.
 */
class StoryBoardClickListener implements View.OnClickListener {

	final StoryBoard owner;

	StoryBoardClickListener(StoryBoard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < StoryBoardHelper.bullets.length; i++) {
			if (StoryBoardHelper.bullets[i] == v.getId()) {
				owner.pager.setCurrentItem(i, true);
			}
		}
	}
}
