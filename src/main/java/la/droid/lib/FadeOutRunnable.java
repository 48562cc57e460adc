package la.droid.lib;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fades out the tip shown.
 */
class FadeOutRunnable implements Runnable {

	final Inigma owner;
	private final Animation animation;

	FadeOutRunnable(Inigma owner, Animation animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		owner.tipsText.startAnimation(animation);
		owner.tipsText.setVisibility(View.GONE);
	}
}
