package la.droid.lib;

import android.content.DialogInterface;

/**
 * Stores the chosen entry's code: The date format (the codes are the patterns).
 */
class DateFormatChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;

	DateFormatChoiceListener(SettingsCustomAdvanced owner, String[] codes) {
		this.owner = owner;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_date_format", codes[which]).commit();
		owner.settingsChanged = true;
		dialog.dismiss();
	}
}
