/*
 * Cancels the dialog when the negative button of the usage confirmation built by
 * ConfirmUsageClickListener is pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final ConfirmUsageClickListener parent;

	CancelDialogListener2(ConfirmUsageClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
