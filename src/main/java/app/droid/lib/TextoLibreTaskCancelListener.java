/*
 * On dialog cancel, cancels the SaveQrTask given at construction, allowing interruption, so its
 * onPostExecute does not run; exceptions are ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreTaskCancelListener implements DialogInterface.OnCancelListener {
	final TextoLibre owner;
	private final SaveQrTask task;
	TextoLibreTaskCancelListener(final TextoLibre outer, final SaveQrTask t) {
		owner = outer;
		task = t;
	}
	@Override
	public void onCancel(DialogInterface d) {
		try {
			task.cancel(true);
		} catch (Exception e) {}
	}
}
