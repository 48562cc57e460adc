/*
 * When the dialog is cancelled, stops the owner's loadTask and closes the EstadisticasShort
 * screen.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {

	final EstadisticasShort owner;

	CancelFinishListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			owner.loadTask.cancel(true);
		} catch (Exception e) {
		} finally {
			// Runs in finally, so the screen closes even if cancel throws.
			owner.finish();
		}
	}

}
