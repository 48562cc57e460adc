/*
 * Cancels the dialog when its negative button is pressed, so the dialog's cancel listener runs
 * instead of a plain dismiss.
 */
package app.droid.lib;

import android.content.DialogInterface;

// Permitir cancelar la cancelacion de TDSecure
class TDSecureNegativeListener implements DialogInterface.OnClickListener {
	final TDSecure activity;

	TDSecureNegativeListener(TDSecure activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
