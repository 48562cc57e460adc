/*
 * Reacts to page changes in the owner's ViewPager by animating views held by its pagerAdapter. The
 * three animations are loaded once from platform resources in the constructor and reused on every
 * page change. Only onPageSelected does any work; both scroll callbacks are empty.
 */
package app.droid.lib;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

	final EstadisticasShort owner;

	final Animation slideOut;
	final Animation fadeIn;
	final Animation fadeOut;

	PagerChangeListener(EstadisticasShort owner) {
		this.owner = owner;
		slideOut = AnimationUtils.loadAnimation(this.owner,
				android.R.anim.slide_out_right);
		fadeIn = AnimationUtils.loadAnimation(this.owner,
				android.R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this.owner,
				android.R.anim.fade_out);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 slides the sliding panel out and fades the bottom panel in. Any other page fades
		// the bottom panel out and sets it to GONE, so it takes no space.
		if (position == 0) {
			owner.pagerAdapter.slidingPanel.startAnimation(slideOut);
			owner.pagerAdapter.bottomPanel.startAnimation(fadeIn);
			owner.pagerAdapter.bottomPanel.setVisibility(View.VISIBLE);
			owner.pagerAdapter.toggleButton
					.setImageResource(DrawableIds.firstPageIcon);
		} else {
			owner.pagerAdapter.bottomPanel.startAnimation(fadeOut);
			owner.pagerAdapter.bottomPanel.setVisibility(View.GONE);
			owner.pagerAdapter.toggleButton
					.setImageResource(DrawableIds.otherPageIcon);
		}
		// The toggle button fades in on every page change, after its icon has been set for the new
		// page.
		owner.pagerAdapter.toggleButton.startAnimation(fadeIn);
	}

}
