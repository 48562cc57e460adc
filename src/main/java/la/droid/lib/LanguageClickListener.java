package la.droid.lib;

import android.content.Context;
import android.view.View;

import app.droid.lib.QrdLib;

/**
 * Asks for the app's language ("" follows the device); the choice is applied at once.
 */
class LanguageClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	LanguageClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new LanguageChoice(owner).show(R.string.opciones_idioma, R.array.pref_language, "");
	}

	static class LanguageChoice extends PrefChoiceDialog {

		LanguageChoice(SettingsCustom owner) {
			super(owner, "pref_language", R.array.pref_language_codes);
		}

		@Override
		void chosen(String code) {
			owner.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE).edit()
					.putString(QrdLib.languageKey, code).commit();
			QrdLib.applyLanguage(owner, true);
			((SettingsCustom) owner).reload();
		}
	}
}
