/*
 * When its dialog is cancelled, calls cancel(true) on the owner's decodeTask. Any exception,
 * including one from a task never created, is ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelPendingTaskListener implements DialogInterface.OnCancelListener {
	final MostrarQr owner;

	CancelPendingTaskListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			this.owner.decodeTask.cancel(true);
		} catch (Exception ignore) { }
	}
}
