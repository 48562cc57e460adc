package la.droid.lib;

import android.content.DialogInterface;

/**
 * Stores the chosen entry's code: How many entries the history keeps.
 */
class HistoryLimitChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;

	HistoryLimitChoiceListener(SettingsCustomAdvanced owner, String[] codes) {
		this.owner = owner;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_history_max", codes[which]).commit();
		owner.settingsChanged = true;
		dialog.dismiss();
	}
}
