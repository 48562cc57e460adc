/*
 * Dialog button handler that cancels its own dialog, so any cancel listener set on that dialog
 * runs too.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreCancelListener implements DialogInterface.OnClickListener {
	final TextoLibre owner;
	TextoLibreCancelListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
