/*
 * Finishes the activity when its dialog is cancelled, so backing out of the dialog also leaves the
 * screen.
 */
package app.droid.lib;

import android.content.DialogInterface;

class FinishCancelListener implements DialogInterface.OnCancelListener {

	final LeerQr activity;

	FinishCancelListener (LeerQr activity) {
		this.activity = activity;
	}

	public void onCancel (DialogInterface dialog) {
		activity.finish();
	}

}
