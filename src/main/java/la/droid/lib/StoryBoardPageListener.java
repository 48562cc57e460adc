package la.droid.lib;

import android.support.v4.view.ViewPager;

/**
 * Moves the current-page bullet as the pages are swiped.
 */
class StoryBoardPageListener extends ViewPager.SimpleOnPageChangeListener {

	final StoryBoard owner;

	StoryBoardPageListener(StoryBoard owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.storyHelper.selectPage(position);
	}
}
