package la.droid.lib.comun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.google.zxing.client.result.ParsedResultType;

import java.net.URLEncoder;
import java.util.Hashtable;

import app.droid.lib.StringIds2;
import app.droid.lib.Strings;
import app.droid.lib.TextoLibre;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;

/**
 * Client of the XQR server, which keeps the content of editable codes behind short addresses of
 * the form http://CODE.xqrco.de: create, read, replace and remove a content, plus the checks and
 * choices the screens need around them. Contents travel Codec-encoded; every request carries a
 * check value derived from what it sends. The server address is the "la.droid.qr.xqr.server"
 * system property when set, else this machine.
 */
public class Validator {

	private static final String XQR_PREFIX = "http://";
	private static final String XQR_PREFIX_S = "https://";
	private static final String XQR_SUFFIX = ".xqrco.de";

	private static final String KEY_CREATE = "(qR@r01d*Zs_";
	private static final String KEY_SCAN = "dR0id_7a";

	private static final String NOT_XQR = "NOT_XQR";
	private static final String NOT_FOUND = "NOT_FOUND";

	/**
	 * The types an editable code can be turned into, in the order of the edit dialog's options;
	 * actionLabels holds their names.
	 */
	public static final ParsedResultType[] resultTypes = { ParsedResultType.URI, ParsedResultType.TEXT,
			ParsedResultType.ADDRESSBOOK, ParsedResultType.EMAIL_ADDRESS, ParsedResultType.TEL, ParsedResultType.SMS,
			ParsedResultType.GEO, ParsedResultType.CALENDAR, ParsedResultType.WIFI };

	public static final int[] actionLabels = { Strings.title_uri, Strings.title_text_result, Strings.title_address_book,
			Strings.title_email, Strings.title_tel, StringIds2.smsTitle, Strings.title_geo, Strings.title_calendar,
			Strings.title_wifi };

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** True for the address of an editable code. */
	public static boolean isValid(String text) {
		return text != null && text.toLowerCase().trim().contains(XQR_SUFFIX);
	}

	public static boolean isValidCode(String text) {
		return isValid(text);
	}

	public static boolean isSpecial(String text) {
		return isValid(text);
	}

	/** Puts the content mode spinner back on the mode used last time. */
	public static void setupSpinner(Activity activity, SharedPreferences prefs, Spinner spinner) {
		int position = prefs.getInt(TextoLibre.spinKey, 0);
		if (position >= 0 && position < spinner.getCount()) {
			spinner.setSelection(position);
		}
	}

	public static void restoreSpinner(Activity activity, SharedPreferences prefs, Spinner spinner) {
		setupSpinner(activity, prefs, spinner);
	}

	private static String checkValue(String value, boolean create) {
		String key = create ? KEY_CREATE : KEY_SCAN;
		String content = CommonUtil.md5(key + CommonUtil.md5(value).toLowerCase()).toLowerCase();
		return content.substring(7, 23);
	}

	private static String encode(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (Exception e) {
			bytes = text.getBytes();
		}
		return Codec.encode(bytes);
	}

	/** The content as the local table keeps it: Codec-encoded, then URL-encoded. */
	private static String stored(String encoded) {
		try {
			return URLEncoder.encode(encoded, "UTF-8");
		} catch (Exception e) {
			return encoded;
		}
	}

	private static String post(String page, Hashtable<String, String> params) {
		return HttpUploader.upload(url(page), params, null).body;
	}

	/** A page of the XQR server. */
	public static String url(String page) {
		return System.getProperty("la.droid.qr.xqr.server", "http://localhost:8080/xqr/") + page;
	}

	/**
	 * Stores the content on the server and returns the new code's address, or the address of a
	 * code already made for the same content. The visible name is kept as the local preview; it is
	 * sent only when it differs from the content. Null when the server cannot be reached.
	 */
	public static String queryAlias(Context context, String content, String visibleName) {
		String preview = visibleName == null ? "" : visibleName;
		if (visibleName != null && (visibleName.length() == 0 || visibleName.equals(content))) {
			visibleName = null;
		}
		String encodedContent = encode(content);
		String existing = XqrDatabase.getCodeByContent(context, stored(encodedContent));
		if (existing != null) {
			return XQR_PREFIX + existing + XQR_SUFFIX;
		}
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("content", encodedContent);
		if (visibleName != null) {
			params.put("visible", encode(visibleName));
		}
		params.put("md5", checkValue(encodedContent, true));
		try {
			// The answer is "code|key"; the key is needed later to replace or remove the content.
			String[] answer = post("create.php", params).trim().split("\\|");
			String code = answer[0];
			XqrDatabase.addXqrCode(context, new XqrCode(code, answer[1], stored(encodedContent), preview));
			return XQR_PREFIX + code + XQR_SUFFIX;
		} catch (Exception e) {
			CommonUtil.logError("Validator", "queryAlias", e);
			return null;
		}
	}

	/**
	 * Reads the content behind a code's address. Returns NOT_XQR when the address holds no code,
	 * NOT_FOUND when the server knows no such code, and null when it cannot be reached.
	 */
	public static String lookup(String url) {
		String code = url.replace(XQR_PREFIX, "").replace(XQR_PREFIX_S, "");
		if (code.contains(XQR_SUFFIX)) {
			code = code.substring(0, code.indexOf(XQR_SUFFIX));
		}
		if (code.trim().length() == 0) {
			return NOT_XQR;
		}
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("code", code);
		params.put("md5", checkValue(code, false));
		try {
			String content = post("scan.php", params);
			if (content == null) {
				return null;
			}
			if (NOT_FOUND.equals(content.trim())) {
				return NOT_FOUND;
			}
			return new String(Codec.decode(content.trim()), "UTF-8");
		} catch (Exception e) {
			CommonUtil.logError("Validator", "lookup", e);
			return null;
		}
	}

	/**
	 * Replaces the content of an own code (code and key as created) and updates the local copy.
	 * False when the server gives no answer (out of reach, or refusing).
	 */
	public static Boolean saveCode(Context context, String code, String key, String content, String preview) {
		String encodedContent = encode(content);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("code", code);
		params.put("key", key);
		params.put("content", encodedContent);
		if (preview != null && preview.length() > 0 && !preview.equals(content)) {
			params.put("visible", encode(preview));
		}
		params.put("md5", checkValue(encodedContent, true));
		try {
			if (post("edit.php", params).length() == 0) {
				return false;
			}
		} catch (Exception e) {
			CommonUtil.logError("Validator", "saveCode", e);
			return false;
		}
		XqrDatabase.deleteXqrCode(context, code);
		XqrDatabase.addXqrCode(context, new XqrCode(code, key, stored(encodedContent), preview));
		return true;
	}

	public static Boolean send(Context context, String code, String key, String content, String preview) {
		return saveCode(context, code, key, content, preview);
	}

	/** Removes an own code from the server; false when the server gives no answer (out of reach, or refusing). */
	public static boolean removeCode(String code, String key) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("code", code);
		params.put("key", key);
		params.put("md5", checkValue(code, false));
		try {
			return post("delete.php", params).length() > 0;
		} catch (Exception e) {
			CommonUtil.logError("Validator", "removeCode", e);
			return false;
		}
	}
}
