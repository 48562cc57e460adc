/*
 * Returning true marks every touch as handled, so the view's own touch handling, clicks included,
 * never runs.
 */
package app.droid.lib;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final LeerQr activity;

	ConsumeTouchListener (LeerQr activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch (View v, MotionEvent event) {
		return true;
	}

}
