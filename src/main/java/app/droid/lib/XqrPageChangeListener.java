/*
 * Animates the owner's header views whenever the pager selects a page. Scroll callbacks are
 * ignored.
 */
package app.droid.lib;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class XqrPageChangeListener implements ViewPager.OnPageChangeListener {
	final XqrCodesActivity activity;
	/**
	 * Loaded once from platform animation resources in the constructor and reused on every page
	 * change.
	 */
	final Animation slideOut, fadeIn, fadeOut;
	XqrPageChangeListener(final XqrCodesActivity outer) {
		activity = outer;
		slideOut = AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right);
		fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageSelected(int page) {
		// Page 0 slides one view out, fades the other in and shows the first-page icon. Any other
		// page fades that view out, hides it and shows the other icon. In both cases the icon then
		// fades in.
		if (page == 0) {
			activity.views.slideView.startAnimation(slideOut);
			activity.views.fadeView.startAnimation(fadeIn);
			activity.views.fadeView.setVisibility(View.VISIBLE);
			activity.views.iconView.setImageResource(DrawableIds.firstPageIcon);
		} else {
			activity.views.fadeView.startAnimation(fadeOut);
			activity.views.fadeView.setVisibility(View.GONE);
			activity.views.iconView.setImageResource(DrawableIds.otherPageIcon);
		}
		activity.views.iconView.startAnimation(fadeIn);
	}
}
