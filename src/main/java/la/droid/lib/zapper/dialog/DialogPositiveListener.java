/*
 * Positive button of the removal confirmation: dismisses the dialog first, then has the owning
 * GroupDialogClickListener remove the item and rewrite stored values.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {
	final GroupDialogClickListener owner;

	DialogPositiveListener(GroupDialogClickListener groupDialogClickListener) {
		this.owner = groupDialogClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.saveAndRefresh();
	}
}
