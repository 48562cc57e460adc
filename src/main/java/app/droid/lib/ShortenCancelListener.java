/*
 * When the shortening progress dialog is cancelled, cancels the owning TextoLibre's shortUrlTask,
 * which it reaches through the shorten listener; exceptions are ignored.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ShortenCancelListener implements DialogInterface.OnCancelListener {
	final TextoLibreShortenListener owner;
	ShortenCancelListener(final TextoLibreShortenListener outer) {
		owner = outer;
	}
	@Override
	public void onCancel(DialogInterface d) {
		try {
			owner.owner.shortUrlTask.cancel(true);
		} catch (Exception e) {}
	}
}
