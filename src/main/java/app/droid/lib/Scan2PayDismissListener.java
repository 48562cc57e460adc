/*
 * Cancel listener that clears the Scan2Pay loading state with setLoading2(false) when the dialog
 * is cancelled.
 */
package app.droid.lib;

import android.content.DialogInterface;

class Scan2PayDismissListener implements DialogInterface.OnCancelListener {
	final Scan2Pay scan;

	Scan2PayDismissListener(Scan2Pay s) {
		scan = s;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		scan.setLoading2(false);
	}
}
