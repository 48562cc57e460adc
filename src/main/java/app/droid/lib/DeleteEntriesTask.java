package app.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

/**
 * Deletes short URLs (for untitled entries, hosted codes) on the server and then from the local
 * list, off the UI thread. Arguments: code, key and "1" for an untitled entry; the code and key
 * "la.droid.qr.BORRAR_TODO" delete every listed entry that is not starred. The list is reloaded
 * afterwards, whatever was deleted.
 */
class DeleteEntriesTask extends AsyncTask<String, Void, Boolean> {

	private static final String DELETE_ALL = "la.droid.qr.BORRAR_TODO";

	final EstadisticasShort owner;

	DeleteEntriesTask(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		try {
			if (DELETE_ALL.equals(args[0]) && DELETE_ALL.equals(args[1])) {
				if (owner.entries != null) {
					for (String[] row : owner.entries) {
						if (!"1".equals(row[4])
								&& !delete(row[3], row[2], row[0] == null || row[0].length() == 0)) {
							return false;
						}
					}
				}
				return true;
			}
			return delete(args[0], args[1], args.length > 2 && "1".equals(args[2]));
		} catch (Exception e) {
			CommonUtil.logError("EstadisticasShort", "DeleteEntries", e);
			return false;
		}
	}

	/**
	 * The local row goes only once the server has taken the delete.
	 */
	private boolean delete(String code, String key, boolean unnamed) {
		if (!CommonUtil.deleteShortUrl(code, key, unnamed)) {
			return false;
		}
		QrdLib.deleteShortUrl(owner, code, unnamed);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			owner.progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (!result) {
			CommonUtil.showToastResource(owner, StringRes.delete_failed, Toast.LENGTH_LONG);
		}
		owner.startLoad();
	}
}
