package la.droid.lib;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fades in the tip at the given turn (the tips go round).
 */
class FadeInRunnable implements Runnable {

	final Inigma owner;
	private final int turn;
	private final Animation animation;

	FadeInRunnable(Inigma owner, int turn, Animation animation) {
		this.owner = owner;
		this.turn = turn;
		this.animation = animation;
	}

	@Override
	public void run() {
		owner.tipsText.setText(ZXingScan.TIPS[turn % ZXingScan.TIPS.length]);
		owner.tipsText.setVisibility(View.VISIBLE);
		owner.tipsText.startAnimation(animation);
	}
}
