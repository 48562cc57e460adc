package la.droid.lib;

import android.view.View;

/**
 * Asks for the camera orientation.
 */
class OrientationClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	OrientationClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOrientationDialog();
	}
}
