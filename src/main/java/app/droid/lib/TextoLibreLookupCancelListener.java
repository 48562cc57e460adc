/*
 * On dialog cancel, cancels the owner's uploadTask, ignoring any exception, for example when no
 * task exists yet.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreLookupCancelListener implements DialogInterface.OnCancelListener {
	final TextoLibre owner;
	TextoLibreLookupCancelListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onCancel(DialogInterface d) {
		try {
			owner.uploadTask.cancel(true);
		} catch (Exception e){}
	}
}
