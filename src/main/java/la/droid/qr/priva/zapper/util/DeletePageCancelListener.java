/*
 * Dismisses the delete-page confirmation dialog when it is cancelled, for example by pressing
 * back.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;

class DeletePageCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
