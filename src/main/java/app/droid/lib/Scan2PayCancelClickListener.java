/*
 * Dialog button listener that clears the Scan2Pay loading state with setLoading2(false), whichever
 * button was pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class Scan2PayCancelClickListener implements DialogInterface.OnClickListener {
	final Scan2Pay scan;

	Scan2PayCancelClickListener(Scan2Pay s) {
		scan = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		scan.setLoading2(false);
	}
}
