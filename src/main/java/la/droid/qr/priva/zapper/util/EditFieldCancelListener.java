/*
 * Dismisses the edit-field confirmation dialog when it is cancelled without a button.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;

class EditFieldCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
