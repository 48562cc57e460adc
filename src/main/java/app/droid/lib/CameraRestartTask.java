/*
 * Runnable that restarts the owning DeCamara's camera preview each time it runs.
 */
package app.droid.lib;

class CameraRestartTask implements Runnable {

	final DeCamara owner;

	CameraRestartTask(DeCamara owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.restartPreview();
	}

}
