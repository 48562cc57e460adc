/*
 * Button handler for No in the edit-field dialog; it cancels the dialog and leaves the field
 * untouched.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;

class EditFieldNoListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
