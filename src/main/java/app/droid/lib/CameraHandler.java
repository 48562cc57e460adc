package app.droid.lib;

import android.os.Handler;
import android.os.Message;

/**
 * The scan screen's message queue: a restartPreview message starts scanning again (sent by
 * ResultSaveTask after a batch save).
 */
class CameraHandler extends Handler {

	final DeCamara owner;

	CameraHandler(DeCamara owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ViewIds.restartPreview) {
			owner.restartPreview();
		} else {
			super.handleMessage(msg);
		}
	}
}
