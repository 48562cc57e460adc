/*
 * Finishes the activity from a dialog button, ignoring any exception thrown while finishing.
 */
package app.droid.lib;

import android.content.DialogInterface;

class SafeFinishListener implements DialogInterface.OnClickListener {

	final LeerQr activity;

	SafeFinishListener (LeerQr activity) {
		this.activity = activity;
	}

	public void onClick (DialogInterface dialog, int which) {
		try {
			activity.finish();
		} catch (Exception e) {}
	}

}
