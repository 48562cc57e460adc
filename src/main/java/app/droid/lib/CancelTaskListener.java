/*
 * When its dialog is cancelled, stops the activity's decode task and then closes the activity.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {

	final LeerQr activity;

	CancelTaskListener (LeerQr activity) {
		this.activity = activity;
	}

	public void onCancel (DialogInterface dialog) {
		// Any failure while cancelling is ignored, and the finally block still finishes the
		// activity.
		try {
			activity.decodeTask.cancel(true);
		} catch (Exception e) {}
		finally {
			activity.finish();
		}
	}

}
