/*
 * Negative-button handler for DeleteMenuListener's confirmation: it dismisses the dialog and
 * deletes nothing.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final DeleteMenuListener owner;

	DismissDialogListener(DeleteMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
