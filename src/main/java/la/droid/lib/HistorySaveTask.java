package la.droid.lib;

import android.content.Context;
import android.os.AsyncTask;

import app.droid.lib.QrdLib;

/**
 * Writes a read code to the history in the background. The parameters are the code's text, the
 * text shown for it, "1" when it was scanned (not created) and its barcode format.
 */
class HistorySaveTask extends AsyncTask<String, Void, Void> {

	private final Context context;
	private final int timestamp;

	HistorySaveTask(Context owner, int timestamp) {
		this.context = owner.getApplicationContext();
		this.timestamp = timestamp;
	}

	@Override
	protected Void doInBackground(String... params) {
		QrdLib.recordHistoryWithBarcode(context, params[0], params[1], "1".equals(params[2]), params[3], null, timestamp);
		return null;
	}
}
