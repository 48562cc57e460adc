/*
 * Background task that records one history entry for DeCamara, using the mode given at
 * construction.
 */
package app.droid.lib;

import android.os.AsyncTask;

class HistorySaveTask extends AsyncTask<String, Void, Integer> {

	final DeCamara owner;
	private int mode;

	public HistorySaveTask(DeCamara owner, int mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	protected Integer doInBackground(String... params) {

		try {
			// params needs at least four strings, and only "1" in the third counts as true;
			// failures are ignored and 0 is always returned.
			QrdLib.recordHistory(owner, params[0], params[1],
					"1".equals(params[2]), params[3], mode);
		} catch (Exception e) {
		}
		return 0;
	}

}
