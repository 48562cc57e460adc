package la.droid.lib;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Switches between the back and the front camera; the choice is kept for the next scans.
 */
class SwitchClickListener implements View.OnClickListener {

	final ZXingScan owner;

	SwitchClickListener(ZXingScan owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.secondaryCamera = !owner.secondaryCamera;
		SharedPreferences.Editor editor = owner.appPrefs.edit();
		editor.putBoolean(ZXingScan.secondaryCameraKey, owner.secondaryCamera).commit();
		owner.restart(true);
	}
}
