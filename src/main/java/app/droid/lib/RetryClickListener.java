/*
 * Dialog button listener that submits again through Scan2Pay.submitDirect, whichever button was
 * pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final Scan2Pay scan;

	RetryClickListener(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		scan.submitDirect();
	}
}
