/*
 * Swallows touch events on the view it is attached to. Returning true marks each one as handled,
 * so the view's own touch handling never runs.
 */
package la.droid.lib.zapper.dialog;

import android.view.MotionEvent;
import android.view.View;

	class ConsumeTouchListener implements View.OnTouchListener {

		// consumes every touch event
		@Override
		public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
			return true;
		}
	}
