package app.droid.lib;

import android.content.DialogInterface;

/**
 * Closes the flash help.
 */
class PreferencesNeutralListener implements DialogInterface.OnClickListener {

	final Preferencias owner;

	PreferencesNeutralListener(Preferencias owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
