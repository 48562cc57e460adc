package la.droid.lib;

import android.widget.CompoundButton;

import app.droid.lib.Preferencias;

/**
 * The "don't show again" box of the flash help.
 */
class FlashMessageCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsCustomAdvanced owner;

	FlashMessageCheckListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.prefs.edit().putBoolean(Preferencias.KEY_SHOW_FLASH_HELP, !isChecked).commit();
	}
}
