package app.droid.lib;

import android.content.DialogInterface;

/**
 * Closes the zoom notice.
 */
class PreferencesDismissListener implements DialogInterface.OnClickListener {

	final Preferencias owner;

	PreferencesDismissListener(Preferencias owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
