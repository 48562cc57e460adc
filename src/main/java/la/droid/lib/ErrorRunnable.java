package la.droid.lib;

import la.droid.lib.comun.Logger;

/**
 * The scanner stopped with an error: it is told, and the scan screen closes.
 */
class ErrorRunnable implements Runnable {

	final Inigma owner;
	private final int error;
	private final int detail;

	ErrorRunnable(Inigma owner, int error, int detail) {
		this.owner = owner;
		this.error = error;
		this.detail = detail;
	}

	@Override
	public void run() {
		Logger.log("InigmaScan", "error " + error + "/" + detail);
		if (!owner.isFinishing()) {
			Logger.showCameraError(owner, new CameraErrorCallback(owner));
		}
	}
}
