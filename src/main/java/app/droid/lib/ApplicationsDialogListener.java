/*
 * Dialog click listener that holds an Applications reference and takes no action when any dialog
 * button is clicked.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ApplicationsDialogListener implements
		DialogInterface.OnClickListener {
	
	private final Applications applications;
	
	ApplicationsDialogListener(Applications applications) {
		this.applications = applications;
	}
	
	@Override
	public void onClick(DialogInterface currentDialog, int which) {}
}
