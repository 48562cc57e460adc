package la.droid.lib;

/**
 * Runs beside the scanner: shows the scanning tips one after another.
 */
class ScanLoop implements Runnable {

	final Inigma owner;

	ScanLoop(Inigma owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.animateHint();
	}
}
