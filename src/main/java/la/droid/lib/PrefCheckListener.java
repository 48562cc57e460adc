package la.droid.lib;

import android.widget.CompoundButton;

/**
 * Stores a toggle of the settings screen under its key.
 */
class PrefCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsCustom owner;
	private final String key;

	PrefCheckListener(SettingsCustom owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.defaultPrefs.edit().putBoolean(key, isChecked).commit();
		owner.settingsChanged = true;
	}
}
