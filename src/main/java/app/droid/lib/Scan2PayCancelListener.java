/*
 * When the dialog is cancelled, closes Scan2Pay and then opens the main screen.
 */
package app.droid.lib;

import android.content.DialogInterface;

class Scan2PayCancelListener implements DialogInterface.OnCancelListener {
	final Scan2Pay scan;

	Scan2PayCancelListener(Scan2Pay s) {
		scan = s;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		scan.finish();
		scan.goToMainScreen();
	}
}
