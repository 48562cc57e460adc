package app.droid.lib;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog stops the bookmark load and closes the screen.
 */
class FavoritesCancelListener implements DialogInterface.OnCancelListener {
	final Favoritos owner;

	FavoritesCancelListener(final Favoritos owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		try {
			this.owner.loadTask.cancel(true);
		} catch (final Exception e) {
			// NOP
		} finally {
			this.owner.finish();
		}
	}
}
