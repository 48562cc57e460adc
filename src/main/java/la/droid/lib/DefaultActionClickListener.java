package la.droid.lib;

import android.view.View;

import app.droid.lib.PreferenciasAcciones;
import app.droid.lib.QrdLib;

/**
 * Opens the default actions: what is done with each kind of code right after it is read.
 */
class DefaultActionClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	DefaultActionClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(QrdLib.createIntent(owner, PreferenciasAcciones.class));
	}
}
