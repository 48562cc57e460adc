/*
 * Button handler for No in the delete-page dialog; it cancels the dialog without deleting
 * anything.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;

class DeletePageNoListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
