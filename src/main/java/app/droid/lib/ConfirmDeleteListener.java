/*
 * Positive-button handler for the single-entry delete confirmation built by DeleteMenuListener. It
 * shows a non-cancelable progress dialog on the EstadisticasShort screen. Then it starts a
 * DeleteEntriesTask, kept as that screen's listTask, with the entry's code, its extra and "1" or
 * "0" for the unnamed flag.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteMenuListener owner;
	private final EntryHolder entry;

	ConfirmDeleteListener(DeleteMenuListener owner, EntryHolder entry) {
		super();
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.progressDialog = ProgressDialog.show(owner.owner, "",
				owner.owner.getString(StringIds.deleting), true);
		owner.owner.progressDialog.setCancelable(false);
		owner.owner.progressDialog.show();

		try {
			owner.owner.listTask = new DeleteEntriesTask(owner.owner);
			CommonUtil.executeAsyncTask(owner.owner.listTask, new String[] { entry.code,
					entry.extra, entry.unnamed ? "1" : "0" });
		} catch (Exception e) {
			// If the task cannot be started, the progress dialog is dismissed so the screen is not
			// left blocked; a failing dismiss is ignored.
			try {
				owner.owner.progressDialog.dismiss();
			} catch (Exception e1) {
			}
		}
	}
}
