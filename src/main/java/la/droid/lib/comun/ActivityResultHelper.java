package la.droid.lib.comun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.OutputStream;

/**
 * Hands an (encrypted) sync file to a storage the user chooses: the system's save dialog opens
 * with the file's name, and the file is written where the user saved it.
 */
public class ActivityResultHelper {

	private static final int REQUEST_SAVE = 58462;

	private final Activity activity;
	private final String content;

	public ActivityResultHelper(Activity activity, String name, String content) {
		this.activity = activity;
		this.content = content;
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/octet-stream");
		intent.putExtra(Intent.EXTRA_TITLE, name);
		try {
			activity.startActivityForResult(intent, REQUEST_SAVE);
		} catch (Exception e) {
			Logger.log("ActivityResultHelper", "no save dialog", e);
		}
	}

	/**
	 * Takes the save dialog's answer and writes the file; false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SAVE) {
			return false;
		}
		Uri target = data == null ? null : data.getData();
		if (resultCode == Activity.RESULT_OK && target != null) {
			try {
				OutputStream out = activity.getContentResolver().openOutputStream(target);
				out.write(content.getBytes("UTF-8"));
				out.close();
			} catch (Exception e) {
				Logger.log("ActivityResultHelper", "write", e);
			}
		}
		return true;
	}
}
