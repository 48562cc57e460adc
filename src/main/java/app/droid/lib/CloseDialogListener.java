/*
 * Cancels the copied-text dialog shown by CopyTextClickListener when its close button is pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final CopyTextClickListener parent;

	CloseDialogListener(CopyTextClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
