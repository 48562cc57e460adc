package la.droid.lib;

import android.os.AsyncTask;

/**
 * Opens the camera once the screen has settled (a moment after it asked), so the screen shows
 * first.
 */
class StartScanTask extends AsyncTask<Void, Void, Void> {

	final Inigma owner;

	StartScanTask(Inigma owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// go on
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!owner.isFinishing()) {
			owner.startCamera(false);
		}
	}
}
