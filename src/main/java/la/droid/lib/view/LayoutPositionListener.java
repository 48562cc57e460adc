/*
 * Places the dialog's hue and box markers once its layout has run, when the measured sizes they
 * are computed from are known, and then unregisters itself.
 */
package la.droid.lib.view;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutPositionListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ColorPickerDialog owner;

	private final View anchorView;

	LayoutPositionListener(ColorPickerDialog dialog, View rootLayout)
	{
		owner = dialog;
		anchorView = rootLayout;
	}

	@Override
	public void onGlobalLayout()
	{
		this.owner.positionHueMarker();
		this.owner.positionBoxMarker();

		// the layout is done, so the listener is no longer needed
		this.anchorView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}
}
