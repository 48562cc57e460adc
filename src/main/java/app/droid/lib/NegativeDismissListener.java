/*
 * Dismisses the dialog when its negative button is pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class NegativeDismissListener implements DialogInterface.OnClickListener {

	public void onClick (DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
