/*
 * Touch handler that consumes only move events, so the view never handles moves itself while downs
 * and ups still reach it.
 */
package app.droid.lib;

import android.view.MotionEvent;
import android.view.View;

class TouchMoveListener implements View.OnTouchListener {

	final EstadisticasDetalle owner;

	TouchMoveListener(EstadisticasDetalle owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
