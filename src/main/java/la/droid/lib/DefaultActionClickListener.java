package la.droid.lib;

import android.view.View;

/**
 * Asks for a list setting: What is done with a code right after it is read.
 */
class DefaultActionClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	DefaultActionClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PrefChoiceDialog(owner, "pref_accion", R.array.pref_accion_codes).show(R.string.pref_accion_default, R.array.pref_accion, "0");
	}
}
