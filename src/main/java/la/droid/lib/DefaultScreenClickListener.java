package la.droid.lib;

import android.view.View;

/**
 * Asks for a list setting: The screen the app opens on: scan (S), history (H), create (C), more (M) or options (O).
 */
class DefaultScreenClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	DefaultScreenClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PrefChoiceDialog(owner, "pref_default_activity", R.array.pref_default_activity_codes).show(R.string.default_activity, R.array.pref_default_activity, "S");
	}
}
