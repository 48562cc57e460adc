/*
 * Submits directly through Scan2Pay.submitDirect each time it is run.
 */
package app.droid.lib;

class RefreshRunnable implements Runnable {
	final Scan2Pay scan;

	RefreshRunnable(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void run() {
		scan.submitDirect();
	}
}
