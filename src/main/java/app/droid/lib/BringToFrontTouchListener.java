/*
 * On each touch-down, raises the applications pager above its siblings in the bottom bar's parent.
 * It returns false so the touch still reaches the view's other handlers.
 */
package app.droid.lib;

import android.view.MotionEvent;
import android.view.View;

class BringToFrontTouchListener implements View.OnTouchListener
{
	final AppsPagerAdapter owner;

	BringToFrontTouchListener(AppsPagerAdapter owner)
	{
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			owner.applications.bottomBar.getParent().bringChildToFront(
					owner.applications.pager);
		}
		return false;
	}
}
