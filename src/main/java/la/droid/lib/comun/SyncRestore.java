package la.droid.lib.comun;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import app.droid.lib.QrdLib;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;

/**
 * Writes back what SyncUtil's backups and sync files hold: each part (history, settings, short
 * URLs, XQR codes) found in the JSON is stored again, and the entries listed as deleted elsewhere
 * are deleted here.
 */
public class SyncRestore {

	public static void restore(Context context, JSONObject backup) throws Exception {
		if (backup.has(SyncUtil.Files.HISTORY.name)) {
			restoreHistory(context, backup.getJSONObject(SyncUtil.Files.HISTORY.name));
		}
		if (backup.has(SyncUtil.Files.SETTINGS.name)) {
			restoreSettings(context, backup.getJSONObject(SyncUtil.Files.SETTINGS.name));
		}
		if (backup.has(SyncUtil.Files.SHORT_URL.name)) {
			restoreShortUrls(context, backup.getJSONObject(SyncUtil.Files.SHORT_URL.name));
		}
		if (backup.has(SyncUtil.Files.XQR.name)) {
			restoreXqr(context, backup.getJSONObject(SyncUtil.Files.XQR.name));
		}
	}

	static void restoreHistory(Context context, JSONObject json) throws Exception {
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
		JSONArray deleted = json.optJSONArray("deleted");
		if (deleted != null && deleted.length() > 0) {
			for (HistoryItem item : QrdLib.getAllHistory(context)) {
				for (int i = 0; i < deleted.length(); i++) {
					if (item.id.equals(deleted.getString(i))) {
						QrdLib.deleteHistory(context, item.contents);
					}
				}
			}
		}
	}

	static void restoreSettings(Context context, JSONObject json) throws Exception {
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

	static void restoreShortUrls(Context context, JSONObject json) throws Exception {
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
		JSONArray deleted = json.optJSONArray("deleted");
		for (int i = 0; deleted != null && i < deleted.length(); i++) {
			QrdLib.deleteShortUrl(context, deleted.getString(i), false);
		}
	}

	static void restoreXqr(Context context, JSONObject json) throws Exception {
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
		JSONArray deleted = json.optJSONArray("deleted");
		for (int i = 0; deleted != null && i < deleted.length(); i++) {
			XqrDatabase.deleteXqrCode(context, deleted.getString(i));
		}
	}
}
