/*
 * Dismisses the TDSecure dialog whenever it is cancelled and takes no other action.
 */
package app.droid.lib;

import android.content.DialogInterface;

// Permitir cancelar el TDSecure
class CancelListener implements DialogInterface.OnCancelListener {
	final TDSecure activity;

	CancelListener(TDSecure activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
