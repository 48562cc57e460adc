package la.droid.lib;

import android.view.View;

/**
 * Asks for a list setting: The cross hairs drawn over the camera image ("0": none, which shows the scanning tips).
 */
class CrossHairsClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	CrossHairsClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PrefChoiceDialog(owner, "pref_crosshairs", R.array.pref_crosshairs_codes).show(R.string.pref_crosshairs, R.array.pref_crosshairs, "0");
	}
}
