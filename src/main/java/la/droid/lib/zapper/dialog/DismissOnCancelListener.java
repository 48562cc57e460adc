/*
 * Cancel listener that dismisses the dialog once it is cancelled, whether by the back key or by
 * CancelOnClickListener.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final ConfirmDialogClickListener owner;

	DismissOnCancelListener(ConfirmDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}	
}
