package la.droid.lib;

import android.content.DialogInterface;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import app.droid.lib.Preferencias;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncRestore;
import la.droid.lib.comun.SyncUtil;

/**
 * Restores the chosen backup file: it is decrypted and each part it holds is written back, then
 * the screen shows the restored settings.
 */
class ImportFileChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final CharSequence[] fileNames;

	ImportFileChoiceListener(SettingsCustomAdvanced owner, CharSequence[] fileNames) {
		this.owner = owner;
		this.fileNames = fileNames;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			StringBuilder text = new StringBuilder();
			InputStreamReader in = new InputStreamReader(
					new FileInputStream(new File(Preferencias.backupDir, fileNames[which].toString())), "UTF-8");
			char[] buffer = new char[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.append(buffer, 0, n);
			}
			in.close();
			SyncRestore.restore(owner, new JSONObject(new SyncUtil(owner).cipher.decrypt(text.toString())));
			owner.reload();
		} catch (Exception e) {
			Logger.log("ImportFileChoiceListener", "import", e);
			Logger.toast(owner, R.string.import_error_nofile, Toast.LENGTH_LONG);
		}
	}
}
