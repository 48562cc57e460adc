package la.droid.lib.comun;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.droid.lib.DeCamara;

/**
 * Stores whether the disclaimer was accepted, so showDisclaimerDialog no longer shows it.
 */
class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final SharedPreferences prefs;

	DisclaimerCheckListener(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		prefs.edit().putBoolean(DeCamara.PREF_DISCLAIMER, isChecked).commit();
	}
}
