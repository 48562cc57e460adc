/*
 * Dialog button listener that cancels the dialog on any button, which in turn fires the dialog's
 * cancel listener.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogClickListener owner;

	CancelOnClickListener(ConfirmDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}	
}
