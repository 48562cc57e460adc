package la.droid.lib;

import android.os.AsyncTask;

import app.droid.lib.QrdLib;

/**
 * Writes a code read for another app (or a scan link) to the history in the background. The
 * parameters are the code's text, the text shown for it, "1" when it was scanned and its format.
 */
class ShowResultTask extends AsyncTask<String, Void, Void> {

	final Inigma owner;
	private final int timestamp = (int) (System.currentTimeMillis() / 1000);

	ShowResultTask(Inigma owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(String... params) {
		QrdLib.recordHistoryWithBarcode(owner.getApplicationContext(), params[0], params[1], "1".equals(params[2]), params[3],
				null, timestamp);
		return null;
	}
}
