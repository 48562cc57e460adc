/*
 * When its dialog is cancelled, cancels the owner's mapUrlTask. The finally block finishes the
 * owner even if the task is missing or cancel throws.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreFinishCancelListener implements DialogInterface.OnCancelListener {
	final TextoLibre owner;
	TextoLibreFinishCancelListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onCancel(DialogInterface d) {
		try {
			owner.mapUrlTask.cancel(true);
		} catch (Exception e) {
		} finally {
			owner.finish();
		}
	}
}
