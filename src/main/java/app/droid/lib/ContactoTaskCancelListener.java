/*
 * On dialog cancel, tries to cancel the owner's qrTask with interruption; any exception, such as
 * one from a missing task, is ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ContactoTaskCancelListener implements DialogInterface.OnCancelListener {

	final DeContacto owner;

	ContactoTaskCancelListener(DeContacto owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			owner.qrTask.cancel(true);
		} catch (Exception e) {
		}
	}

}
