/*
 * Closes the scanning activity when the dialog button it is attached to is pressed, whichever
 * button that is.
 */
package app.droid.lib;

import android.content.DialogInterface;

class FinishButtonListener implements DialogInterface.OnClickListener {

	final LeerQr activity;

	FinishButtonListener (LeerQr activity) {
		this.activity = activity;
	}

	public void onClick (DialogInterface dialog, int which) {
		activity.finish();
	}

}
