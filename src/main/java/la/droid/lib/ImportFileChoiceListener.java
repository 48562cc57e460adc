package la.droid.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import app.droid.lib.Preferencias;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncUtil;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;

/**
 * Restores the chosen backup file: it is decrypted and each part it holds (history, settings,
 * short URLs, XQR codes) is written back, then the screen shows the restored settings.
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
			JSONObject backup = new JSONObject(new SyncUtil(owner).cipher.decrypt(text.toString()));
			if (backup.has(SyncUtil.Files.HISTORY.name)) {
				restoreHistory(owner, backup.getJSONObject(SyncUtil.Files.HISTORY.name));
			}
			if (backup.has(SyncUtil.Files.SETTINGS.name)) {
				restoreSettings(owner, backup.getJSONObject(SyncUtil.Files.SETTINGS.name));
			}
			if (backup.has(SyncUtil.Files.SHORT_URL.name)) {
				restoreShortUrls(owner, backup.getJSONObject(SyncUtil.Files.SHORT_URL.name));
			}
			if (backup.has(SyncUtil.Files.XQR.name)) {
				restoreXqr(owner, backup.getJSONObject(SyncUtil.Files.XQR.name));
			}
			owner.reload();
		} catch (Exception e) {
			Logger.log("ImportFileChoiceListener", "import", e);
			Logger.toast(owner, R.string.import_error_nofile, Toast.LENGTH_LONG);
		}
	}

	private static void restoreHistory(Context context, JSONObject json) throws Exception {
		JSONArray items = json.getJSONArray("present");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String content = item.getString(SyncUtil.HistoryFields.CONTENT.key);
			int date = item.getInt(SyncUtil.HistoryFields.DATE.key);
			QrdLib.recordHistoryWithBarcode(context, content, item.optString(SyncUtil.HistoryFields.VISIBLE.key, content),
					item.optBoolean(SyncUtil.HistoryFields.IS_SCANNED.key, true),
					item.optString(SyncUtil.HistoryFields.FORMAT.key, "QR_CODE"), null, date);
			String geo = item.optString(SyncUtil.HistoryFields.GEO.key, "");
			if (geo.length() > 0) {
				ArrayList<Integer> dates = new ArrayList<Integer>();
				dates.add(date);
				QrdLib.updateHistoryGeo(context, dates, geo);
			}
			if (item.optBoolean(SyncUtil.HistoryFields.IS_STARRED.key, false)) {
				QrdLib.setHistoryBlocked(context, content, true);
			}
		}
	}

	private static void restoreSettings(Context context, JSONObject json) throws Exception {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			SyncUtil.SettingType type = SyncUtil.SettingType.fromCode(json.optString(key + "_TYPE", null));
			if (type != null && !key.endsWith("_TYPE")) {
				Object value = json.get(key);
				if (type == SyncUtil.SettingType.LONG) {
					value = json.getLong(key);
				} else if (type == SyncUtil.SettingType.FLOAT) {
					value = (float) json.getDouble(key);
				}
				type.putSetting(editor, key, value);
			}
		}
		editor.commit();
	}

	private static void restoreShortUrls(Context context, JSONObject json) throws Exception {
		JSONArray items = json.getJSONArray("present");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String code = item.getString(SyncUtil.ShortURLFields.CODE.key);
			QrdLib.deleteShortUrl(context, code, false);
			QrdLib.insertShortUrl(context, code, item.getString(SyncUtil.ShortURLFields.URL.key),
					item.optString(SyncUtil.ShortURLFields.PASSWORD.key, ""),
					item.optString(SyncUtil.ShortURLFields.TITLE.key, ""), false);
			if (item.optBoolean(SyncUtil.ShortURLFields.IS_STARRED.key, false)) {
				QrdLib.setShortUrlStarred(context, code, true);
			}
		}
	}

	private static void restoreXqr(Context context, JSONObject json) throws Exception {
		JSONArray items = json.getJSONArray("present");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String code = item.getString(SyncUtil.XqrFields.CODE.key);
			XqrDatabase.deleteXqrCode(context, code);
			XqrDatabase.addXqrCode(context, new XqrCode(code, item.optString(SyncUtil.XqrFields.PASSWORD.key, ""),
					URLEncoder.encode(item.optString(SyncUtil.XqrFields.CONTENT.key, ""), "UTF-8"),
					item.optString(SyncUtil.XqrFields.PREVIEW.key, "")));
			if (item.optBoolean(SyncUtil.XqrFields.IS_STARRED.key, false)) {
				XqrDatabase.setStar(context, code, true);
			}
		}
	}
}
