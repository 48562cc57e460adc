package app.droid.lib;

import android.content.DialogInterface;

/**
 * Cancelling the decoding dialog stops the image decode and closes the screen.
 */
class ImageDecodeCancelListener implements DialogInterface.OnCancelListener {

	final LeerQr activity;

	ImageDecodeCancelListener (LeerQr activity) {
		this.activity = activity;
	}

	public void onCancel (DialogInterface dialog) {
		try {
			activity.decodeTask.cancel(true);
			activity.decodeTask = null;
		} catch (Exception e) {}
		finally {
			activity.finish();
		}
	}

}
