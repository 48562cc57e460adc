/*
 * On dialog cancel, tries to cancel the given SendDataTask with interruption; exceptions, such as
 * one from a null task, are ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {

	final DeContacto owner;
	private final SendDataTask task;

	TaskCancelListener(DeContacto owner, SendDataTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			task.cancel(true);
		} catch (Exception e) {
		}
	}

}
