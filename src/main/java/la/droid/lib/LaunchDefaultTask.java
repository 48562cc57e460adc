package la.droid.lib;

import android.os.AsyncTask;

import la.droid.lib.comun.SyncUtil;

/**
 * Opened from the launcher with the scan as start screen: a sync is started (when it is on), then
 * the chosen scan screen opens.
 */
class LaunchDefaultTask extends AsyncTask<Void, Void, Void> {

	final Inigma owner;

	LaunchDefaultTask(Inigma owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new SyncUtil(owner).startSync(null);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.launchDefaultActivity();
	}
}
