/*
 * Flips the camera's secondary-camera flag, saves it with a synchronous preference commit, then
 * restarts the camera so the other camera is used.
 */
package app.droid.lib;

import android.view.View;

class CameraToggleListener implements View.OnClickListener {
	
	final DeCamara camera;
	
	CameraToggleListener(final DeCamara camera) {
		this.camera = camera;
	}
	
	@Override
	public void onClick(final View v) {
		this.camera.useSecondaryCamera = !this.camera.useSecondaryCamera;
		this.camera.appPrefs.edit().putBoolean(DeCamara.PREF_SECONDARY_CAMERA, this.camera.useSecondaryCamera).commit();
		this.camera.restartCamera(false, true);
	}
}
