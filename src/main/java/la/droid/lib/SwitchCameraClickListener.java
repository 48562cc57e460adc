package la.droid.lib;

import android.view.View;

/**
 * Switches between the back and the front camera and scans on with the other one.
 */
class SwitchCameraClickListener implements View.OnClickListener {

	final Inigma owner;

	SwitchCameraClickListener(Inigma owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.scanFlag = !owner.scanFlag;
		owner.resumeScanning();
	}
}
