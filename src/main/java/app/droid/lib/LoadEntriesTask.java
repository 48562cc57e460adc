package app.droid.lib;

import android.os.AsyncTask;

/**
 * Reads the short URLs matching the screen's query off the UI thread, then shows them.
 */
class LoadEntriesTask extends AsyncTask<Void, Void, String[][]> {

	final EstadisticasShort owner;

	LoadEntriesTask(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	protected String[][] doInBackground(Void... params) {
		return QrdLib.searchShortUrls(owner, owner.query);
	}

	@Override
	protected void onPostExecute(String[][] result) {
		owner.showEntries(result);
	}
}
