/*
 * On confirm, stores "2" under "pref_mediascan" in the default shared preferences if the box is
 * ticked. It then always opens the image picker through MostrarQr.callOpenImagePicker with false.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class ScanModeDialogListener implements DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	private final Activity activity;

	ScanModeDialogListener(CheckBox checkBox, Activity activity) {
		this.checkBox = checkBox;
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			// This preference goes through PreferenceManager's default preferences for the
			// activity, not through MostrarQr.prefs.
			final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			edit.putString("pref_mediascan", "2");
			edit.commit();
		}
		MostrarQr.callOpenImagePicker(false, activity);
	}
}
