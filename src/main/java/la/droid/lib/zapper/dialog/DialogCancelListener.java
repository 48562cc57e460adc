/*
 * Dismisses the group-removal confirmation when it is cancelled, including after the negative
 * button calls cancel(); nothing is removed or saved.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final GroupDialogClickListener owner;

	DialogCancelListener(GroupDialogClickListener groupDialogClickListener) {
		this.owner = groupDialogClickListener;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
