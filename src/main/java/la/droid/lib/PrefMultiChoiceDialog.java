package la.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import la.droid.lib.comun.Logger;

/**
 * A set of on/off settings shown as one list of ticks: entry i is stored as a boolean under the
 * key prefix plus the code at place i (on by default).
 */
class PrefMultiChoiceDialog implements DialogInterface.OnMultiChoiceClickListener {

	final SettingsCustom owner;
	private final String prefix;
	private final String[] codes;
	private final SharedPreferences prefs;

	PrefMultiChoiceDialog(SettingsCustom owner, String prefix, int codesArray) {
		this.owner = owner;
		this.prefix = prefix;
		this.codes = owner.getResources().getStringArray(codesArray);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(owner);
	}

	void show(int title, int namesArray) {
		boolean[] checked = new boolean[codes.length];
		for (int i = 0; i < codes.length; i++) {
			checked[i] = prefs.getBoolean(prefix + codes[i], true);
		}
		Logger.dialogBuilder(owner).setTitle(title).setMultiChoiceItems(namesArray, checked, this)
				.setPositiveButton(R.string.ok, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		prefs.edit().putBoolean(prefix + codes[which], isChecked).commit();
		owner.settingsChanged = true;
	}
}
