/*
 * Clears the Scan2Pay busy state by calling setBusy(false) when run.
 */
package app.droid.lib;

class DismissRunnable implements Runnable {
	final Scan2Pay scan;

	DismissRunnable(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void run() {
		scan.setBusy(false);
	}
}
