/*
 * Positive-button handler that deletes every entry. It shows a non-cancelable progress dialog,
 * then starts a DeleteEntriesTask as the owner's listTask.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;

class DeleteAllClickListener implements DialogInterface.OnClickListener {

	final EstadisticasShort owner;

	DeleteAllClickListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressDialog = ProgressDialog.show(owner, "", owner
				.getString(StringIds.deleting), true);
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.show();

		try {
			owner.listTask = new DeleteEntriesTask(owner);
			// Passes the same marker string in both slots and no third flag, unlike the
			// single-entry delete, which sends code, extra and an unnamed flag.
			CommonUtil
					.executeAsyncTask(owner.listTask, new String[] { "la.droid.qr.BORRAR_TODO",
							"la.droid.qr.BORRAR_TODO" });
		} catch (Exception e) {
			// If starting the task fails, the progress dialog is dismissed; a failing dismiss is
			// ignored.
			try {
				owner.progressDialog.dismiss();
			} catch (Exception e1) {
			}
		}
	}

}
