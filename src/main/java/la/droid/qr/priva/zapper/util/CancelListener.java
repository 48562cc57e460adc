/*
 * Dialog button handler that cancels the dialog it belongs to when pressed.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
