package app.droid.lib;

import android.support.v4.view.ViewPager;

/**
 * Page 0 is empty, so the footer under the pager is brought to the front to take taps; on the
 * search page the pager comes back over it.
 */
class FavoritesPageChangeListener implements ViewPager.OnPageChangeListener {
	final Favoritos owner;

	FavoritesPageChangeListener(final Favoritos owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		this.owner.footer.getParent().bringChildToFront(position == 0 ? this.owner.footer : this.owner.viewPager);
	}
}
