package app.droid.lib;

import android.support.v4.view.ViewPager;

/**
 * On the restaurant search results, the toggle shows which page is open: the list, or the search
 * bar.
 */
class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final RestaurantPayments owner;

	PagerPageChangeListener(RestaurantPayments owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (owner.pagerAdapter.toggleImage != null) {
			owner.pagerAdapter.toggleImage.setImageResource(position == 0 ? DrawableIds.firstPageIcon
					: DrawableIds.otherPageIcon);
		}
	}
}
