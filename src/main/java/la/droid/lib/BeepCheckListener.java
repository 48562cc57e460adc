package la.droid.lib;

import android.widget.CompoundButton;

/**
 * Stores whether a scan beeps ("pref_beep"); the list of beeps is usable only while it does.
 */
class BeepCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SelectBeep owner;

	BeepCheckListener(SelectBeep owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.defaultPrefs.edit().putBoolean("pref_beep", isChecked).commit();
		owner.getListView().setEnabled(isChecked);
	}
}
