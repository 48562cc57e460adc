package app.droid.lib;

import android.view.View;

/**
 * The focus button focuses the camera once.
 */
class FocusClickListener implements View.OnClickListener {

	final DeCamara owner;

	FocusClickListener(DeCamara owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			owner.camera.autoFocus(null);
		} catch (Exception e) {
			// Focusing while the camera is busy fails; the next press tries again.
		}
	}
}
