/*
 * Animates the history screen's pager chrome when pages change. On page 0, a slide view slides
 * out, a fade view fades in and becomes visible, and the toggle icon shows its open image. On any
 * other page, the fade view fades out and is hidden, and the icon shows its closed image. The
 * three animations are loaded once here and reused on every change.
 */
package app.droid.lib;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    final Historial owner;
    final Animation slideOutAnimation;
    final Animation fadeInAnimation;
    final Animation fadeOutAnimation;

    PageChangeListener2(Historial owner) {
        this.owner = owner;
        this.slideOutAnimation = AnimationUtils.loadAnimation(owner, android.R.anim.slide_out_right);
        this.fadeInAnimation = AnimationUtils.loadAnimation(owner, android.R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(owner, android.R.anim.fade_out);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            owner.pagerAdapter.slideView.startAnimation(slideOutAnimation);
            owner.pagerAdapter.fadeView.startAnimation(fadeInAnimation);
            owner.pagerAdapter.fadeView.setVisibility(View.VISIBLE);
            owner.pagerAdapter.toggleIcon.setImageResource(DrawableIds.pageToggleOpen);
        } else {
            owner.pagerAdapter.fadeView.startAnimation(fadeOutAnimation);
            owner.pagerAdapter.fadeView.setVisibility(View.GONE);
            owner.pagerAdapter.toggleIcon.setImageResource(DrawableIds.pageToggleClosed);
        }
        // Runs after either branch, so the new icon image always appears with a fade.
        owner.pagerAdapter.toggleIcon.startAnimation(fadeInAnimation);
    }
}
