package app.droid.lib;

import android.content.DialogInterface;

/**
 * Closes the mirror notice.
 */
class PreferencesCancelListener implements DialogInterface.OnClickListener {

	final Preferencias owner;

	PreferencesCancelListener(Preferencias owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
