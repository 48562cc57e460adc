/*
 * Saves the checkbox state under PREF_URL_TITLE_SHOWN in MostrarQr's static preferences on every
 * change, and commit writes synchronously.
 */
package app.droid.lib;

import android.widget.CompoundButton;

class MostrarQrCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final MostrarQr activity;
	MostrarQrCheckedListener(MostrarQr activity) {
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MostrarQr.prefs.edit().putBoolean(MostrarQr.PREF_URL_TITLE_SHOWN, isChecked).commit();
    }

}
