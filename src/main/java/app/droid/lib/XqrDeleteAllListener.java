/*
 * Runs a DeleteQrCodesTask behind a non-cancellable progress dialog. Where a single delete passes
 * name and summary, this passes the DELETE_ALL marker in both slots. If starting the task throws,
 * the dialog is dismissed so it does not linger.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;

class XqrDeleteAllListener implements DialogInterface.OnClickListener {
	final XqrCodesActivity owner;
	XqrDeleteAllListener(final XqrCodesActivity outer) {
		owner = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressDialog = ProgressDialog.show(owner, "", owner.getString(StringRes.deletingCodes), true);
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.show();
		try {
			owner.deleteTask = new DeleteQrCodesTask(owner);
			CommonUtil.executeAsyncTask(owner.deleteTask, new String[]{"la.droid.qr.x.DELETE_ALL", "la.droid.qr.x.DELETE_ALL"});
		} catch (Exception e) {
			try {
				owner.progressDialog.dismiss();
			} catch (Exception ex) {
			}
		}
	}
}
