/*
 * When its dialog is cancelled, cancels the owner's exportTask. The finally block finishes the
 * owner even if the task is missing.
 */
package app.droid.lib;

import android.content.DialogInterface;

class XqrCancelListener implements DialogInterface.OnCancelListener {
	final XqrCodesActivity owner;
	XqrCancelListener(final XqrCodesActivity outer) {
		owner = outer;
	}
	@Override
	public void onCancel(DialogInterface d) {
		try {
			owner.exportTask.cancel(true);
		} catch (Exception e) {
		} finally {
			owner.finish();
		}
	}
}
