/*
 * Negative button of the delete confirmation. It only dismisses the dialog, so nothing is deleted.
 */
package app.droid.lib;

import android.content.DialogInterface;

class XqrDismissListener implements DialogInterface.OnClickListener {
	final XqrDeleteMenuListener owner;
	XqrDismissListener(final XqrDeleteMenuListener outer) {
		owner = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
