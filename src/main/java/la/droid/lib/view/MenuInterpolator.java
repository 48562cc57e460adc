package la.droid.lib.view;

import android.view.animation.Interpolator;

/**
 * Timing of the menu's show animation: the items rise past their place and settle back, ending
 * at (almost exactly) 1.
 */
class MenuInterpolator implements Interpolator {

	final ActionMenu owner;

	MenuInterpolator(ActionMenu owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float t) {
		final float inner = (t * 1.55f) - 1.1f;
		return 1.2f - inner * inner;
	}
}
