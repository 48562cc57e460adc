package la.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Stores the country of the stores. The stores picked belong to the former country's list, so
 * a new country clears them and the screen is rebuilt with the new list.
 */
class CountryChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;
	private final String current;

	CountryChoiceListener(SettingsCustomAdvanced owner, String[] codes, String current) {
		this.owner = owner;
		this.codes = codes;
		this.current = current;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!codes[which].equals(current)) {
			SharedPreferences.Editor editor = owner.prefs.edit().putString("pref_stores_country", codes[which]);
			for (int i = 0; i < 5; i++) {
				editor.remove("pref_stores_stores" + i);
			}
			editor.commit();
			owner.settingsChanged = true;
			owner.reload();
		}
	}
}
