/*
 * Handles OK in the variant confirmation. If the box is ticked, the shared confirmation flag is
 * stored as true, and the owner starts decoding in either case.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class ConfirmVariantOkListener implements DialogInterface.OnClickListener {
	final ConfirmVariantClickListener parent;
	private final CheckBox checkBox;

	ConfirmVariantOkListener(ConfirmVariantClickListener parent, CheckBox checkBox){
		this.parent = parent;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			final SharedPreferences.Editor edit = MostrarQr.prefs.edit();
			edit.putBoolean(MostrarQr.PREF_CONFIRMED_QR_AI, true);
			// commit writes synchronously, so the flag is saved before decoding begins.
			edit.commit();
		}
		this.parent.owner.startDecoding();
	}
}
