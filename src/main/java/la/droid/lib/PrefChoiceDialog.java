package la.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import la.droid.lib.comun.Logger;

/**
 * A list setting of the settings screen: a dialog with the entries of one array, the current
 * one chosen; the choice stores the code the other array holds at the same place.
 */
class PrefChoiceDialog implements DialogInterface.OnClickListener {

	final Activity owner;
	private final String key;
	private final String[] codes;
	private final SharedPreferences prefs;

	PrefChoiceDialog(Activity owner, String key, int codesArray) {
		this.owner = owner;
		this.key = key;
		this.codes = owner.getResources().getStringArray(codesArray);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(owner);
	}

	void show(int title, int namesArray, String defaultCode) {
		String current = prefs.getString(key, defaultCode);
		int selected = 0;
		for (; selected < codes.length; selected++) {
			if (codes[selected].equals(current)) {
				break;
			}
		}
		Logger.dialogBuilder(owner).setTitle(title).setSingleChoiceItems(namesArray, selected, this)
				.setNegativeButton(R.string.cancelar, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putString(key, codes[which]).commit();
		if (owner instanceof SettingsCustom) {
			((SettingsCustom) owner).settingsChanged = true;
		}
		dialog.dismiss();
		chosen(codes[which]);
	}

	/** What else the choice changes. */
	void chosen(String code) {
	}
}
