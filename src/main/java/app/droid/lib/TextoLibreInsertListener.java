/*
 * Dialog button handler that passes the message given at construction to the owner's
 * checkAndEncode, whichever button was pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreInsertListener implements DialogInterface.OnClickListener {
	final TextoLibre owner;
	private final String message;
	TextoLibreInsertListener(final TextoLibre outer, final String s) {
		owner = outer;
		message = s;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.checkAndEncode(message);
	}
}
