/*
 * When its dialog is cancelled, calls cancel(true) on the owner's imageTask. Any exception,
 * including one from a task never created, is ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {
	final MostrarQr owner;

	CancelTaskOnCancelListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			this.owner.imageTask.cancel(true);
		} catch (Exception ignore) { }
	}
}
