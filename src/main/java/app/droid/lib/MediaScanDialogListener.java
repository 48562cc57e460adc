/*
 * Handles a dialog button click. When the checkbox is ticked, it saves "1" under pref_mediascan in
 * the default shared preferences, then it opens the image picker through MostrarQr.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class MediaScanDialogListener implements
		DialogInterface.OnClickListener {

	private final Activity activity;
	private final CheckBox checkBox;
	
	MediaScanDialogListener(CheckBox checkBox, Activity activity) {
		this.checkBox = checkBox;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// An unticked box leaves the preference unchanged. commit writes synchronously, so the
		// value is stored before the picker call below runs.
		if (checkBox.isChecked()) {
			SharedPreferences.Editor editor = 
					PreferenceManager.getDefaultSharedPreferences(
							activity).edit();
			editor.putString("pref_mediascan", "1");
			editor.commit();
		}
		
		// Runs for every button and for both checkbox states.
		MostrarQr.callOpenImagePicker(true, activity);
	}
}
