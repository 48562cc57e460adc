/*
 * On dialog cancel, tries to cancel the owner's shareTask with interruption; any exception, such
 * as one from a missing task, is ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final DeImagen owner;

	DownloadCancelListener(DeImagen owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			owner.shareTask.cancel(true);
		} catch (Exception e) {
		}
	}

}
