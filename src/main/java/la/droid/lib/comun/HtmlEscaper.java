package la.droid.lib.comun;

/**
 * Escapes text for the HTML pages the app builds (help, terms) and for the CSV files it writes.
 */
public class HtmlEscaper {

	/**
	 * Escapes the HTML special characters &amp;, &lt;, &gt;, &quot; and &#39;; other text is kept
	 * as it is (the pages are UTF-8).
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes as HTML 4 does: the special characters, and every character outside ASCII as a
	 * numeric entity, so the text survives any page encoding.
	 */
	public static String escapeHtml4(String text) {
		if (text == null) {
			return null;
		}
		String escaped = escape(text).replace("&#39;", "'");
		StringBuilder sb = new StringBuilder(escaped.length() + 16);
		for (int i = 0; i < escaped.length(); ) {
			int cp = escaped.codePointAt(i);
			if (cp > 0x7E) {
				sb.append("&#").append(cp).append(';');
			} else {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * Makes a CSV field of the text: text holding a comma, a double quote, a carriage return or a
	 * newline is put in double quotes, with its quotes doubled; other text is kept as it is.
	 */
	public static String escapeCsv(String text) {
		if (text == null) {
			return null;
		}
		if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\r') < 0 && text.indexOf('\n') < 0) {
			return text;
		}
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}
}
