/*
 * Positive button of the delete confirmation. It shows a non-cancellable progress dialog on the
 * activity, reached through the menu listener, then runs a DeleteQrCodesTask with the entry's name
 * and summary. If creating or starting the task throws, the dialog is dismissed so it does not
 * stay up.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;

class XqrConfirmDeleteListener implements DialogInterface.OnClickListener {
	final XqrDeleteMenuListener owner;
	private final ViewHolder2 entry;
	XqrConfirmDeleteListener(final XqrDeleteMenuListener outer, final ViewHolder2 e) {
		owner = outer;
		entry = e;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.progressDialog = ProgressDialog.show(owner.owner, "", owner.owner.getString(StringRes.deletingCodes), true);
		owner.owner.progressDialog.setCancelable(false);
		owner.owner.progressDialog.show();
		try {
			owner.owner.deleteTask = new DeleteQrCodesTask(owner.owner);
			CommonUtil.executeAsyncTask(owner.owner.deleteTask, new String[]{entry.name, entry.summary});
		} catch (Exception e) {
			try {
				owner.owner.progressDialog.dismiss();
			} catch (Exception ex) {
			}
		}
	}
}
