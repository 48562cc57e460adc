package app.droid.lib;

import android.content.Context;
import android.preference.Preference;

/**
 * A language chosen in the settings is stored as the app's language and applied at once.
 */
class PreferenceValueListener implements Preference.OnPreferenceChangeListener {

	final Preferencias owner;

	PreferenceValueListener(Preferencias owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE).edit()
				.putString(QrdLib.languageKey, newValue == null ? "" : newValue.toString()).commit();
		QrdLib.applyLanguage(owner, true);
		return true;
	}
}
