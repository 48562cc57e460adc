/*
 * Dialog button handler that does nothing; pressing its button just closes the alert with no other
 * effect.
 */
package app.droid.lib;

import android.content.DialogInterface;

class XqrNoopListener implements DialogInterface.OnClickListener {
	final XqrCodesActivity owner;
	XqrNoopListener(final XqrCodesActivity outer) {
		owner = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
