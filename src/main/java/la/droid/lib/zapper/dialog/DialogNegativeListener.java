/*
 * Negative button of the removal confirmation: cancel() hands the dialog to its cancel listener,
 * which dismisses it without removing anything.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
	final GroupDialogClickListener owner;

	DialogNegativeListener(GroupDialogClickListener groupDialogClickListener) {
		this.owner = groupDialogClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
