package la.droid.lib;

import android.view.View;

import app.droid.lib.QrdLib;

/**
 * Opens the choice of the scan beep.
 */
class BeepClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	BeepClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(QrdLib.createIntent(owner, SelectBeep.class));
	}
}
