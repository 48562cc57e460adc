package app.droid.lib;

import android.support.v4.view.ViewPager;

/**
 * Page 0 is empty, so the bottom bar under the pager is brought to the front to take taps; on the
 * search page the pager comes back over it.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final Applications applications;

	MainPageChangeListener(Applications applications) {
		this.applications = applications;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		applications.bottomBar.getParent().bringChildToFront(position == 0 ? applications.bottomBar : applications.pager);
	}
}
