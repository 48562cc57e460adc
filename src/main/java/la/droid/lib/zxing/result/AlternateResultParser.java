package la.droid.lib.zxing.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.Locale;

/**
 * Second chance for codes whose scheme prefix is not in the capitals the standard parsers expect,
 * such as "wifi:", "mecard:" or "smsto:": the prefix is capitalised and the text parsed again.
 * Returns null when the text has no such prefix.
 */
final class AlternateResultParser {

	private static final String[] PREFIXES = { "MECARD:", "WIFI:", "SMSTO:", "MMSTO:", "SMS:", "MMS:", "MATMSG:",
			"MEBKM:", "BIZCARD:", "TEL:", "GEO:", "MAILTO:", "URL:", "BEGIN:VCARD", "BEGIN:VEVENT" };

	ParsedResult tryParse(Result result) {
		String text = result.getText();
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		for (String prefix : PREFIXES) {
			if (trimmed.length() >= prefix.length() && !trimmed.startsWith(prefix)
					&& trimmed.substring(0, prefix.length()).toUpperCase(Locale.US).equals(prefix)) {
				String fixed = prefix + trimmed.substring(prefix.length());
				ParsedResult parsed = ResultParser.parseResult(new Result(fixed, result.getRawBytes(),
						result.getResultPoints(), result.getBarcodeFormat()));
				// A text result gains nothing over the standard parse of the original text.
				return parsed == null || parsed.getType() == com.google.zxing.client.result.ParsedResultType.TEXT ? null : parsed;
			}
		}
		return null;
	}
}
