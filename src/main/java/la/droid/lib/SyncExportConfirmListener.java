package la.droid.lib;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.droid.lib.Preferencias;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncUtil;

/**
 * Writes the chosen parts (history, settings, short URLs, XQR codes) as an encrypted backup file,
 * QrDroid_backup_<date>.qrd, in the backup folder, and remembers the choice for next time.
 */
class SyncExportConfirmListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final boolean[] selected;

	SyncExportConfirmListener(SettingsCustomAdvanced owner, boolean[] selected) {
		this.owner = owner;
		this.selected = selected;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder last = new StringBuilder();
		for (boolean s : selected) {
			last.append(last.length() > 0 ? "|" : "").append(s ? "1" : "0");
		}
		owner.prefs.edit().putString("pref_last_items_export", last.toString()).commit();
		try {
			String backup = new SyncUtil(owner).getManualBackup(selected);
			Preferencias.backupDir.mkdirs();
			File file = new File(Preferencias.backupDir, "QrDroid_backup_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".qrd");
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			out.write(backup);
			out.close();
			Logger.toast(owner, file.getAbsolutePath(), Toast.LENGTH_LONG);
		} catch (Exception e) {
			Logger.log("SyncExportConfirmListener", "export", e);
			Logger.toast(owner, R.string.save_error, Toast.LENGTH_LONG);
		}
	}
}
