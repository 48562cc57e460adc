package app.droid.lib;

import android.widget.CompoundButton;

/**
 * The "don't show again" box of the flash help: once ticked, the help no longer appears.
 */
class PreferenceCheckListener2 implements CompoundButton.OnCheckedChangeListener {

	final Preferencias owner;

	PreferenceCheckListener2(Preferencias owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.prefs.edit().putBoolean(Preferencias.flashHelpKey, isChecked).commit();
	}
}
