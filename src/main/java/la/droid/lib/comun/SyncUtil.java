/*
 * Builds the JSON sync payloads for history, short URLs, XQR codes and settings, encrypts them
 * with a Crypter, and keeps per-type lists of deleted ids that travel with each payload. Each
 * createXxxFile method throttles itself through a static timestamp, checks the sync switches
 * through isSyncEnabled, then calls its buildXxxJson helper and wraps the encrypted text in an
 * ActivityResultHelper when the context is an Activity. The same builders feed getManualBackup,
 * which bundles the chosen sections into one encrypted string. Deleted ids are stored as
 * '|'-joined strings in the private preference file, while the sync switches and the exported
 * settings come from the default preferences.
 */
package la.droid.lib.comun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import app.droid.lib.QrdLib;
import la.droid.lib.R;
import la.droid.lib.qrsync.QRsyncService;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;
import la.droid.lib.zapper.util.DeviceId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtil {
    /**
     * Last build time per file type, in milliseconds; these are static, so the five-second
     * throttle in the createXxxFile methods is shared by every SyncUtil instance in the process.
     */
    private static long lastHistoryTime = 0, lastSettingsTime = 0, lastShortUrlTime = 0, lastXqrTime = 0;
    private Context context;
    /**
     * Default preferences: hold the sync switches read by isSyncEnabled and every setting exported
     * by buildSettingsJson.
     */
    private SharedPreferences prefs;
    /**
     * Private preference file named QrdLib.PREFS_NAME; holds the '|'-joined deleted-id lists under
     * keys of the form sync.deleted.<type name>.
     */
    private SharedPreferences syncPrefs;
    /**
     * Encrypts every payload this class produces, the manual backup included; set up once in the
     * constructor.
     */
    public Crypter cipher;
	public SyncUtil(Context context) {
	    this.context = context;
	    this.syncPrefs = context.getSharedPreferences(QrdLib.PREFS_NAME, Context.MODE_PRIVATE);
	    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
        // The key comes from Logger.getKey applied to a fixed prefix and suffix around the
        // R.string.enc resource, so the key depends on that resource's text.
        String seed = "fTcp" + context.getString(R.string.enc) + "9mRP";
        cipher = new Crypter(Logger.getKey(context, seed));
	}
	/**
	 * Returns the correct type for the given value
	 * @param value
	 * @return ONE of Integer, Long, Boolean, Float or String
	 */
	public static SettingType typeOf(Object value) {
	    // Checks in the order Boolean, Integer, Long, Float; anything else, null included, falls
	    // through to STRING, so the code stored beside a setting in buildSettingsJson is always
	    // one of B, I, L, F or S.
	    return (value instanceof Boolean) ? SettingType.BOOLEAN : (value instanceof Integer) ? SettingType.INTEGER : (value instanceof Long) ? SettingType.LONG : (value instanceof Float) ? SettingType.FLOAT : SettingType.STRING;
	}
	    
	private String deletedKey(Files type, String id) {
		// Per-item key shown only in the addDeleted log; the id loses its dashes, so type history
		// with id a-b-c gives sync.deleted.history_abc.
		String st = "sync." + "deleted." + type.name + "_" + id.replace("-", "");
		return st;
	}

	/**
	 * Adds the given id to the list of items marked as deleted before this sync
	 * 
	 * @param type
	 * @param id
	 */
	public void addDeleted(Files type, String id) {
		// Logged before the null check, so a null id still leaves a log line but changes nothing.
		Logger.log("addDelete", type.name + ": " + id);
		if (id == null) {
			return;
		}
		// All deleted ids of one type share a single string, e.g. the key sync.deleted.history
		// holding a|b.
		String del = syncPrefs.getString("sync." + "deleted." + type.name, "");
		if (del.length() > 0) {
			// Only an id equal to one of the '|'-separated entries counts as already present and
			// is skipped.
			if (("|" + del + "|").contains("|" + id + "|")) {
				// already in list
				return;
			}
			// The separator is added only when the list already has entries: an empty list plus c
			// gives c, while a|b plus c gives a|b|c.
			del += "|";
		}
		del += id;
		// commit writes to storage before returning, and its result is not checked.
		syncPrefs.edit().putString("sync." + "deleted." + type.name, del).commit();
		Logger.log("addDelete", deletedKey(type, id));
	}

	/**
	 * Adds all deleted items to the list of deleted items to sync
	 * 
	 * @param type
	 */
	public void addDeletedAll(Files type) {
		// Only HISTORY, SHORT_URL and XQR are handled; any other Files value marks nothing.
		// Starred entries are kept off the list in all three cases.
		switch (type) {
			case HISTORY:
				List<HistoryItem> items = QrdLib.getAllHistory(context);

				for (HistoryItem item : items) {
					if (!item.starred && !item.starred) {
						addDeleted(type, item.id);
					}
				}
				break;

			case SHORT_URL:
				// The row layout matches buildShortUrlsJson, where column 4 is the starred flag as
				// "1" or "0" and column 6 is the id.
				String[][] urls = QrdLib.getShortUrls(context, (String) null);
				
				for (String[] url : urls) {
				    Logger.log("addDeleteAll", "short: " + url[4]);
				    // Only rows whose flag is exactly "0" are marked; any other text, "1"
				    // included, keeps the row off the list.
				    if ("0".equals(url[4])) {
				        addDeleted(type, url[6]);
				    }
				}
				break;

			case XQR:
				// XQR entries are marked by their code, which buildXqrJson also sends as the item
				// id.
				XqrCode[] xqrs = XqrDatabase.searchXqrCodes(context, null);
				for (XqrCode xqr : xqrs) {
					Logger.log("addDeleteAll", "short: " + xqr.code);
					if (!xqr.star) {
						addDeleted(type, xqr.code);
					}
				}
				break;
		}
	}

    /**
     * Indicates whether the sync is enabled
     * @param type Only check for this file to be synced
     * @return enabled
     */
	public boolean isSyncEnabled(Files type) {
	    // Master switch, off when never set.
	    boolean enabled = prefs.getBoolean("pref_qrd_sync_enable", false);
	    if (type == null) {
	        return enabled;
	    }
	    // Per-type switch, on when never set; its key ends with the type's prefSuffix, e.g.
	    // HISTORY reads pref_sync_itemsH. Both switches must be on.
	    if (enabled && prefs.getBoolean("pref_sync_items" + type.prefSuffix, true)) {
            return true;
        } else {
            return false;
        }
	}

	/**
	 * Create file for the history items
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException 
	 */
	public synchronized ActivityResultHelper createHistoryFile() throws UnsupportedEncodingException, JSONException {
	    //If multiple calls are placed within five seconds, don't sync the item
        if (System.currentTimeMillis() - lastHistoryTime < 5000) {
            return null;
        }
        // The timestamp is taken before the enabled check, so even a call made while sync is off
        // opens a five-second window in which the next call returns null.
        lastHistoryTime = System.currentTimeMillis();
		Logger.log("SyncUtil", "createHistoryFile");
		if (!isSyncEnabled(Files.HISTORY)) {
			return null;
		}

        // false asks for every history row through QrdLib.getAllHistory rather than
        // QrdLib.getHistory.
        JSONObject json = buildHistoryJson(false);
		String encrypted = cipher.encrypt(json.toString());
		// The file name is the type name plus the device id, e.g. history-<device id>, so each
		// device writes its own file.
		String name = Files.HISTORY.name + "-" + DeviceId.get(context);

		Logger.log("SyncUtil", "createHistoryFile:\n" + json.toString());
		// A helper is returned only for an Activity context; from any other context the encrypted
		// payload is built and then dropped.
		if (context instanceof Activity) {
    		return new ActivityResultHelper((Activity) context, name, encrypted);
		} else {
    		return null;
		}
	}//createHistoryFile

    /**
     * Produces an object with a "present" array of items written with the HistoryFields keys and,
     * when ids are listed, a "deleted" array; omitDeleted picks QrdLib.getHistory over
     * getAllHistory.
     */
    private JSONObject buildHistoryJson(boolean omitDeleted) throws JSONException {
        JSONObject json = new JSONObject();
        
        List<HistoryItem> items;
        if (omitDeleted) {
            items = QrdLib.getHistory(context, null);
        } else {
            items = QrdLib.getAllHistory(context);
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonItem;
        for (HistoryItem item : items) {
            jsonItem = new JSONObject();
            jsonItem.put(HistoryFields.ID.key, item.id);
            jsonItem.put(HistoryFields.BIGDATA_ID.key, item.bigDataId);
            jsonItem.put(HistoryFields.DATE.key, item.date);
            jsonItem.put(HistoryFields.EDITED.key, item.edited);
            jsonItem.put(HistoryFields.IS_SCANNED.key, item.scanned);
            jsonItem.put(HistoryFields.IS_STARRED.key, item.starred);
            jsonItem.put(HistoryFields.IS_XQR.key, item.xqr);
            jsonItem.put(HistoryFields.GEO.key, item.geo);
            // The format is written through toString, so a null format throws here.
            jsonItem.put(HistoryFields.FORMAT.key, item.format.toString());
            jsonItem.put(HistoryFields.CONTENT.key, item.content);
            jsonItem.put(HistoryFields.VISIBLE.key, item.label);
            jsonArray.put(jsonItem);
        }
        json.put("present", jsonArray);
        
        String del = syncPrefs.getString("sync." + "deleted." + Files.HISTORY.name, "");
        // A "deleted" array is written whenever the list holds at least one id.
        if (del.length() > 0) {
            jsonArray = new JSONArray();
            // split takes a regular expression, so the bar is escaped; a|b yields the two ids a
            // and b.
            for (String id : del.split("\\|")) {
                jsonArray.put(id);
            }
            json.put("deleted", jsonArray);
        }
        return json;
    }

	/**
	 * Create file for the settings
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException 
	 */
	public synchronized ActivityResultHelper createSettingsFile() throws UnsupportedEncodingException, JSONException {
        //If multiple calls are placed within five seconds, don't sync the item
        if (System.currentTimeMillis() - lastSettingsTime < 5000) {
            return null;
        }
        lastSettingsTime = System.currentTimeMillis();
		
		Logger.log("SyncUtil", "createSettingsFile");
		if (!isSyncEnabled(Files.SETTINGS)) {
			return null;
		}
        JSONObject json = buildSettingsJson(null);
        String encrypted = cipher.encrypt(json.toString());
        String name = Files.SETTINGS.name + "-" + DeviceId.get(context);

        Logger.log("SyncUtil", "createSettingsFile:\n" + json.toString());
        // The settings file is prepared but never handed out
        return null;
	}//createSettingsFile

    /**
     * Copies every default preference into one JSON object: the value under its own key and its
     * SettingType code under key_TYPE, plus DATE with the build time. A boolean preference named x
     * set to true gives x: true and x_TYPE: B. A preference that is itself named DATE is
     * overwritten by the timestamp.
     */
    public JSONObject buildSettingsJson(List<String> groups) throws JSONException {
        JSONObject json = new JSONObject();

        //Just add the default prefs
        for (Map.Entry<String, ?> item : prefs.getAll().entrySet()) {
            // Entries with a null key are skipped.
            if (item.getKey() != null) {
                if (groups != null) {
                    for (String group : groups) {
                        if (item.getKey().contains(group)) {
                            continue;
                        }
                    }
                }
                json.put(item.getKey(), item.getValue());//Put the setting
                
                //Store the type of each setting
                json.put(item.getKey() + "_TYPE", SyncUtil.typeOf(item.getValue()).code);
            }
        }

        json.put("DATE", System.currentTimeMillis());
        Logger.log("SyncUtil", "getJsonSettings" + json.toString());
        return json;
    }

	/**
	 * Same throttle, switch and naming steps as createHistoryFile, using the short-URL builder and
	 * the name short-<device id>.
	 */
	public synchronized ActivityResultHelper createShortUrlsFile() throws UnsupportedEncodingException, JSONException {
        //If multiple calls are placed within five seconds, don't sync the item
        if (System.currentTimeMillis() - lastShortUrlTime < 5000) {
            return null;
        }
        lastShortUrlTime = System.currentTimeMillis();
        
		Logger.log("SyncUtil", "createShortUrlsFiles");
		if (!isSyncEnabled(Files.SHORT_URL)) {
			return null;
		}
        JSONObject json = buildShortUrlsJson(false);
		String encrypted = cipher.encrypt(json.toString());
		String name = Files.SHORT_URL.name + "-" + DeviceId.get(context);

		Logger.log("SyncUtil", "createShortUrlsFiles:\n" + json.toString());
		if (context instanceof Activity) {
    		return new ActivityResultHelper((Activity) context, name, encrypted);
		} else {
    		return null;
		}
	}

    /**
     * Maps each short-URL row by column: 0 title, 1 url, 2 password, 3 code, 4 starred, 5 edited,
     * 6 id, 7 date.
     */
    private JSONObject buildShortUrlsJson(boolean omitDeleted) throws JSONException {
        JSONObject json = new JSONObject();
        String[][] urls;
        
        // true reads QrdLib.getShortUrls, false reads QrdLib.getAllShortUrls.
        if (omitDeleted) {
            urls = QrdLib.getShortUrls(context, (String) null);
        } else {
            urls = QrdLib.getAllShortUrls(context);
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonItem;
        // A null or empty result still yields an empty present array.
        if (urls != null && urls.length > 0) {
            for (String[] url : urls) {
                jsonItem = new JSONObject();
                jsonItem.put(ShortURLFields.CODE.key, url[3]);
                // Date and edited are parsed as ints; non-numeric text throws
                // NumberFormatException, which escapes this method.
                jsonItem.put(ShortURLFields.DATE.key, Integer.valueOf(url[7]));
                jsonItem.put(ShortURLFields.EDITED.key, Integer.valueOf(url[5]));
                jsonItem.put(ShortURLFields.ID.key, url[6]);
                // Only "1" counts as starred; "0" and any other text become false.
                jsonItem.put(ShortURLFields.IS_STARRED.key, "1".equals(url[4]));
                jsonItem.put(ShortURLFields.PASSWORD.key, url[2]);
                jsonItem.put(ShortURLFields.TITLE.key, url[0]);
                jsonItem.put(ShortURLFields.URL.key, url[1]);
                jsonArray.put(jsonItem);
            }
        }
        json.put("present", jsonArray);
        
        String del = syncPrefs.getString("sync." + "deleted." + Files.SHORT_URL.name, "");
        if (del.length() > 0) {
            jsonArray = new JSONArray();
            for (String id : del.split("\\|")) {
                jsonArray.put(id);
            }
            json.put("deleted", jsonArray);
        }
        return json;
    }

    /**
     * Same steps as createHistoryFile for XQR codes, named xqr-<device id>.
     */
    public synchronized ActivityResultHelper createXqrFile() throws UnsupportedEncodingException, JSONException {
        //If multiple calls are placed within five seconds, don't sync the item
        if (System.currentTimeMillis() - lastXqrTime < 5000) {
            return null;
        }
        lastXqrTime = System.currentTimeMillis();
        
		Logger.log("SyncUtil", "createXQRFiles");
		if (!isSyncEnabled(Files.XQR)) {
			return null;
		}
        JSONObject json = buildXqrJson(false);
		
		String encrypted = cipher.encrypt(json.toString());
		String name = Files.XQR.name + "-" + DeviceId.get(context);

		Logger.log("SyncUtil", "createXQRFiles:\n" + json.toString());
		if (context instanceof Activity) {
    		return new ActivityResultHelper((Activity) context, name, encrypted);
		} else {
    		return null;
		}
    }
    
    /**
     * Writes each code with the XqrFields keys, the code itself serving as both code and id.
     */
    private JSONObject buildXqrJson(boolean omitDeleted) throws JSONException {
        JSONObject json = new JSONObject();
        XqrCode[] xqrs;
        
        if (omitDeleted) {
            xqrs = XqrDatabase.searchXqrCodes(context, null);
        } else {
            xqrs = XqrDatabase.searchXqrCodes(context, null);
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonItem;
        // The search result is iterated directly, so it must not be null.
        for (XqrCode xqr : xqrs) {
            jsonItem = new JSONObject();
            jsonItem.put(XqrFields.CODE.key, xqr.code);
            jsonItem.put(XqrFields.CONTENT.key, xqr.getContent());
            jsonItem.put(XqrFields.DATE.key, xqr.date);
            jsonItem.put(XqrFields.EDITED.key, xqr.date);
            jsonItem.put(XqrFields.ID.key, xqr.code);
            jsonItem.put(XqrFields.IS_STARRED.key, xqr.star);
            jsonItem.put(XqrFields.PASSWORD.key, xqr.password);
            jsonItem.put(XqrFields.PREVIEW.key, xqr.getPreview());
            jsonArray.put(jsonItem);
        }
        json.put("present", jsonArray);
        
        String del = syncPrefs.getString("sync." + "deleted." + Files.XQR.name, "");
        if (del.length() > 0) {
            jsonArray = new JSONArray();
            for (String id : del.split("\\|")) {
                jsonArray.put(id);
            }
            json.put("deleted", jsonArray);
        }
        return json;
    }
    
    /**
     * Starts a sync of the given files (all of them for null) when sync is on; tells whether one
     * was started.
     */
    public boolean startSync(Files type) {
        if (!isSyncEnabled(type)) {
            return false;
        }
        // A null type has passed only the master switch in isSyncEnabled and is widened to
        // Files.ALL here.
        QRsyncService.syncFiles(context, type == null ? Files.ALL : type);
        return true;
    }

    /**
     * After the settings changed: a new settings file is made and sent, when sync is on.
     */
    public void updateCustomFile() throws UnsupportedEncodingException, JSONException {
        // createSettingsFile's result is ignored and it may return early under its throttle;
        // sendFiles is called either way.
        if (isSyncEnabled(Files.SETTINGS)) {
            createSettingsFile();
            QRsyncService.sendFiles(context, Files.SETTINGS);
        }
    }

    /**
     * Backup provider
     * @param what SYNC order: History, Settings, Short urls, XQR
     * @return
     * @throws UnsupportedEncodingException
     */
    public String getManualBackup(boolean[] what) throws UnsupportedEncodingException {
        // Sections are keyed by Files names, e.g. history, settings, short and xqr.
        JSONObject manual = new JSONObject();
        // what needs at least four entries, read by index in the order history, settings, short
        // URLs, XQR.
        if (what[0]) {
            try {
                // true leaves deleted history rows out through QrdLib.getHistory, unlike the sync
                // file.
                manual.put(Files.HISTORY.name, buildHistoryJson(true));
            } catch (Exception e) {
                // A failing section is logged and left out, so the backup can hold fewer sections
                // than were asked for.
                Logger.logError("getManualBackup", "Can't include History", e);
            }
        }
        if (what[1]) {
            try {
                manual.put(Files.SETTINGS.name, buildSettingsJson(null));
            } catch (Exception e) {
                Logger.logError("getManualBackup", "Can't include Settings", e);
            }
        }
        if (what[2]) {
            try {
                manual.put(Files.SHORT_URL.name, buildShortUrlsJson(true));
            } catch (Exception e) {
                Logger.logError("getManualBackup", "Can't include ShortURLs", e);
            }
        }
        if (what[3]) {
            try {
                manual.put(Files.XQR.name, buildXqrJson(true));
            } catch (Exception e) {
                Logger.logError("getManualBackup", "Can't include XQR", e);
            }
        }
        Logger.log("getManualBackup", manual.toString());
        // The combined object is encrypted with the same cipher as the sync files.
        return cipher.encrypt(manual.toString());
    }

    /**
     * name forms the file names and the deleted-list keys; prefSuffix ends the per-type sync
     * switch key read in isSyncEnabled.
     */
    public enum Files {
        SETTINGS("settings", "P"), HISTORY("history", "H"), SHORT_URL("short", "S"), XQR("xqr", "X"), ALL("all", "A"), PENDING("pending", "B"), PRIORITY("priority", "I");
        public String name;
        public String prefSuffix;
        Files(String name, String prefSufix) {
            this.name = name;
            this.prefSuffix = prefSufix;
        }
    }

    /**
     * JSON keys for one history item in buildHistoryJson; FORMAT is stored under "type" and
     * VISIBLE carries the item's label.
     */
    public enum HistoryFields {
        ID("id"), BIGDATA_ID("bid"), DATE("date"), EDITED("edited"), IS_SCANNED("scanned"),
        IS_STARRED("starred"), IS_XQR("xqr"), GEO("geo"), CONTENT("content"), VISIBLE("visible"),
        FORMAT("type");

        public String key;
        HistoryFields(String key) {
            this.key = key;
        }
    }

    /**
     * JSON keys for one XQR item in buildXqrJson.
     */
    public enum XqrFields {
        ID("id"), DATE("date"), EDITED("edited"), IS_STARRED("starred"), PASSWORD("password"), CODE("code"),
        CONTENT("content"), PREVIEW("preview");

        public String key;
        XqrFields(String key) {
            this.key = key;
        }
    }

    /**
     * JSON keys for one short-URL row in buildShortUrlsJson.
     */
    public enum ShortURLFields {
        ID("id"), DATE("date"), EDITED("edited"), URL("url"), IS_STARRED("starred"),
        PASSWORD("password"), CODE("code"), TITLE("title");

        public String key;
        ShortURLFields(String key) {
            this.key = key;
        }
    }

    /**
     * One-letter codes stored beside each exported setting as key_TYPE; fromCode maps a code back
     * and putSetting writes a value of that type into an editor.
     */
    public enum SettingType {
        BOOLEAN("B"), INTEGER("I"), LONG("L"), FLOAT("F"), STRING("S");

        public String code;

        SettingType(String code) {
            this.code = code;
        }

        /**
         * Puts a given value in the SharePreferences
         * @param editor
         * @param key
         * @param value
         */
        public void putSetting(SharedPreferences.Editor editor, String key, Object value) {
            // Casts the value to the type's class; a mismatch outside the Long/Float pair throws
            // ClassCastException, e.g. INTEGER with a Long value.
            switch (this) {
                case BOOLEAN:
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case INTEGER:
                    editor.putInt(key, (Integer) value);
                    break;
                case LONG:
                    // LONG and FLOAT each fall back to the other when the value has the other
                    // class, so a Float tagged L is stored with putFloat.
                    try {
                        editor.putLong(key, (Long) value);
                    } catch (ClassCastException e) {
                        editor.putFloat(key, (Float) value);
                    }
                    break;
                case FLOAT:
                    try {
                        editor.putFloat(key, (Float) value);
                    } catch (ClassCastException e) {
                        editor.putLong(key, (Long) value);
                    }
                    break;
                case STRING:
                default:
                    // STRING and the default case cast to String.
                    editor.putString(key, (String) value);
                    break;
            }
        }

        /**
         * Gets the correct Enum for the given code
         * @param code the character code
         * @return the matching enum, null if it doesn't exist
         */
        public static SettingType fromCode(String code) {
            // A null or unknown code matches nothing and gives null.
            for (SettingType type : SettingType.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return null;
        }
    }
}
