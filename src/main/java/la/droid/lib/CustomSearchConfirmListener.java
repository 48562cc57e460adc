package la.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the custom search address as typed.
 */
class CustomSearchConfirmListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final EditText input;

	CustomSearchConfirmListener(SettingsCustomAdvanced owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_busqueda", input.getText().toString().trim()).commit();
		owner.settingsChanged = true;
	}
}
