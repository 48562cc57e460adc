/*
 * Dialog button handler that cancels its dialog; used as the lone OK button.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
