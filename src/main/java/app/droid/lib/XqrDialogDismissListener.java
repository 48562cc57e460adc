/*
 * Dialog button handler that dismisses its dialog rather than cancelling it, so no cancel listener
 * runs.
 */
package app.droid.lib;

import android.content.DialogInterface;

class XqrDialogDismissListener implements DialogInterface.OnClickListener {
	final XqrCodesActivity owner;
	XqrDialogDismissListener(final XqrCodesActivity outer) {
		owner = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
