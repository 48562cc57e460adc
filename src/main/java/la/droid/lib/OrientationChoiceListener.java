package la.droid.lib;

import android.content.DialogInterface;

/**
 * Stores the chosen entry's code: The camera orientation.
 */
class OrientationChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;

	OrientationChoiceListener(SettingsCustomAdvanced owner, String[] codes) {
		this.owner = owner;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_orientacion", codes[which]).commit();
		owner.settingsChanged = true;
		dialog.dismiss();
	}
}
