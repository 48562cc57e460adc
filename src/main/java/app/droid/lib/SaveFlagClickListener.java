/*
 * Handles the positive button of a dialog with a checkbox. If the box is ticked, PREF_WARNING_ENC
 * is stored as true, and the name dialog opens in either case.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class SaveFlagClickListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;
	private final CheckBox checkBox;

	SaveFlagClickListener(MostrarQr owner, CheckBox checkBox){
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			final SharedPreferences.Editor edit = MostrarQr.prefs.edit();
			edit.putBoolean(MostrarQr.PREF_WARNING_ENC, true);
			// commit writes synchronously, so the flag is saved before the next dialog appears.
			edit.commit();
		}
		owner.showNameDialog();
	}
}
