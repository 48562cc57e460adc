package app.droid.lib;

import android.hardware.Camera;

import la.droid.lib.comun.CommonUtil;

/**
 * Receives one preview frame and hands it to a background decode; the scan screen asks for the
 * next frame when the decode finds nothing.
 */
class FrameCallback implements Camera.PreviewCallback {

	final DeCamara owner;

	FrameCallback(DeCamara owner) {
		this.owner = owner;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || owner.camera == null || !owner.camera.isOpen()) {
			return;
		}
		CommonUtil.executeAsyncTask(new FrameDecodeTask(owner, owner.camera.getPreviewWidth(),
				owner.camera.getPreviewHeight(), owner.camera.isRotated()), data);
	}
}
