/*
 * Creates and resolves xqrco.de short codes. xqrCreate sends Base64-encoded content to the create
 * endpoint and stores the returned code in the local XqrCodes table. If that table already has the
 * content, it reuses the stored code without any request. xqrScan pulls the code out of a URL,
 * posts it to the scan endpoint and decodes the returned Base64 content. Both requests carry an
 * md5 field built by getValidationKey, and each uses its own key. Network or parsing failures
 * return null.
 */
package la.droid.qr.priva.comun;

import android.content.Context;

import java.util.Hashtable;

import la.droid.qr.priva.db.XqrCodes;

public class XqrUtil {
	private static final String XQR_PREFIX_S = "https://";
	private static final String XQR_PREFIX = "http://";
	private static final String XQR_SUFIX = ".xqrco.de";
	private static final String XQR_SCAN = XQR_PREFIX + "xqrco.de/scan.php";
	private static final String XQR_CREATE = XQR_PREFIX + "xqrco.de/create.php";
	
	private static final String KEY_CREATE = "(qR@r01d*Zs_";
	private static final String KEY_SCAN = "dR0id_7a";
	
	private static final String POST_CODE = "code";
	private static final String POST_CONTENT = "content";
	private static final String POST_VISIBLE = "visible";
	private static final String POST_MD5 = "md5";
	
	public static final String XQR_NOT_XQR = "NOT_XQR";
	public static final String XQR_NOT_FOUND = "NOT_FOUND";
	
	public static boolean isXqrCode (String xqrURL) {
		// Returns false for null. Otherwise the check is a case-insensitive substring search, so
		// the suffix may appear anywhere in the string.
		return xqrURL == null ? false : xqrURL.toLowerCase().trim().contains(XQR_SUFIX);
	}
	
	private static String getValidationKey(String value, boolean create) {
		String key = create ? KEY_CREATE : KEY_SCAN;
		// Hashes the value, lowercases that hash, prefixes the create or scan key, and hashes
		// again.
		String content = Util.md5(key + Util.md5(value).toLowerCase()).toLowerCase();
		// Keeps the 16 characters at positions 7 to 22 of the final digest string.
		return content.substring(7,23);
	}
	
	public static String xqrCreate(Context context, String content, String visibleName) {
		String xqrURL = null;
		// The preview keeps the original name even when the name is dropped from the request on
		// the next line.
		String preview = visibleName == null ? "" : visibleName;
		// An empty name, or one equal to the content, is not sent as a visible field.
		if ((visibleName != null && (visibleName.length() == 0 || visibleName.equals(content))))
			visibleName = null;
		
		String base64Content = null;
		try {
			// If UTF-8 encoding fails, the default charset is used instead.
			base64Content = Base64.encodeBytes(content.getBytes("UTF-8"));
		} catch (Exception ue) {
			base64Content = Base64.encodeBytes(content.getBytes());
		}
		String base64Visible = null;
		if (visibleName != null)
			try {
				base64Visible = Base64.encodeBytes(visibleName.getBytes("UTF-8"));
			} catch (Exception ue) {
				base64Visible = Base64.encodeBytes(visibleName.getBytes());
			}
		
		// The lookup is keyed on the Base64 content, so the same text always maps back to its
		// stored code.
		String xqrExists = XqrCodes.getXqrCodeIfExists(context, base64Content);
		if (xqrExists != null)
			return XQR_PREFIX + xqrExists + XQR_SUFIX;
		
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put(POST_CONTENT, base64Content);
		if (base64Visible != null)
			params.put(POST_VISIBLE, base64Visible);
		String md5 = getValidationKey(base64Content, true);
		params.put(POST_MD5, md5);
		HttpRequest.HttpData result = null;
		try {
			result = HttpRequest.post(XQR_CREATE, params, null);
			// The server is expected to reply "code|key". A reply without "|" throws here, and the
			// method then returns null without storing anything.
			String[] x = result.content.split("\\|");
			String code = x[0];
			String key = x[1];
			
			XqrCodes.addXqrCode(context, new XqrCodes.Xqr(code, key, base64Content, preview));
			
			xqrURL = XQR_PREFIX + code + XQR_SUFIX;
		} catch (Exception e) { /* Nothing to do */ }
		
		return xqrURL;
	}
	
	public static String xqrScan(String xqrURL) {
		String code = xqrURL
				.replace(XQR_PREFIX, "")
				.replace(XQR_PREFIX_S, "");
		if (code.contains(XQR_SUFIX)) {
			code = code.substring(0, code.indexOf(XQR_SUFIX));
		}
		// Returns XQR_NOT_XQR without any request when no code is left.
		if (code.trim().length() == 0)
			return XQR_NOT_XQR;
		
		String retorno = null;
			
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put(POST_CODE, code);
		String md5 = getValidationKey(code, false);
		params.put(POST_MD5, md5);
		HttpRequest.HttpData result = null;
		try {
			result = HttpRequest.post(XQR_SCAN, params, null);
			if (result != null) {
				String content = result.content;
				// NOT_FOUND is passed on as a sentinel. Any other reply is decoded as Base64 UTF-8
				// content.
				if (XQR_NOT_FOUND.equals(content.trim()))
					retorno = XQR_NOT_FOUND;
				else
					retorno = new String(Base64.decode(content), "UTF-8");
			}
		} catch (Exception e) { /* Nothing to do */ }

		return retorno;
	}
}
