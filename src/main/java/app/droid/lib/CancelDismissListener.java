/*
 * Dismisses a dialog whenever it is cancelled, for example with the back key.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {

	public void onCancel (DialogInterface dialog) {
		dialog.dismiss();
	}

}
