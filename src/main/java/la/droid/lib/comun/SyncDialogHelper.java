package la.droid.lib.comun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Sets sync up: the user picks the folder (a synced cloud folder, say) where the devices keep
 * their sync files. A picked folder is kept and the success callback runs; backing out runs the
 * failure callback.
 */
public class SyncDialogHelper {

	public static final String FOLDER_KEY = "la.droid.qr.sync.folder";
	private static final int REQUEST_FOLDER = 58461;

	private final Activity activity;
	private final Runnable success;
	private final Runnable failure;

	public SyncDialogHelper(Activity activity, boolean pickNow, Runnable success, Runnable failure) {
		this.activity = activity;
		this.success = success;
		this.failure = failure;
		if (pickNow) {
			try {
				activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_FOLDER);
			} catch (Exception e) {
				Logger.log("SyncDialogHelper", "no folder picker", e);
				failure.run();
			}
		}
	}

	/**
	 * Takes the folder picker's answer; false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_FOLDER) {
			return false;
		}
		Uri folder = data == null ? null : data.getData();
		if (resultCode == Activity.RESULT_OK && folder != null) {
			try {
				activity.getContentResolver().takePersistableUriPermission(folder,
						Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} catch (Exception e) {
				// the permission lasts while the app runs
			}
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(FOLDER_KEY, folder.toString()).commit();
			success.run();
		} else {
			failure.run();
		}
		return true;
	}
}
