package la.droid.lib;

import android.view.View;

/**
 * Asks for a list setting: Which scanner reads the codes.
 */
class ScanEngineClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	ScanEngineClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PrefChoiceDialog(owner, "pref_scan_engine", R.array.pref_scan_engine_codes).show(R.string.scan_engine, R.array.pref_scan_engine, "Q");
	}
}
