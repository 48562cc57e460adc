package app.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

/**
 * Saves an edited short URL off the UI thread. Arguments: key, code, title, new URL and the URL it
 * had. A changed URL is first sent to the server (the short link then leads there); the title and
 * URL are then stored, and the list is reloaded.
 */
class SaveEntryTask extends AsyncTask<String, Void, Boolean> {

	final EstadisticasShort owner;

	SaveEntryTask(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		String key = args[0];
		String code = args[1];
		String title = args[2];
		String url = args[3];
		String oldUrl = args[4];
		if (!url.equals(oldUrl) && !CommonUtil.editShortUrl(code, key, url)) {
			return false;
		}
		QrdLib.updateShortUrl(owner, code, title, url);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			owner.progressDialog.dismiss();
		} catch (Exception e) {
		}
		CommonUtil.showToastResource(owner, result ? StringRes.saveSucceeded : StringRes.saveFailed,
				Toast.LENGTH_SHORT);
		owner.startLoad();
	}
}
