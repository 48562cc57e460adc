package la.droid.lib;

import android.view.View;

/**
 * Asks how the front camera image is mirrored.
 */
class FrontalCameraClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	FrontalCameraClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showMirrorDialog();
	}
}
