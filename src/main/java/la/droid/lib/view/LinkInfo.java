package la.droid.lib.view;

/**
 * One link found in a TextViewLink's text: its URL and the character range it covers. With
 * stripBlanks the range counts the text without its spaces (phone numbers).
 */
class LinkInfo {

	final TextViewLink view;
	final String url;
	final int start;
	final int end;
	final boolean stripBlanks;

	LinkInfo(TextViewLink view, String url, int start, int end, boolean stripBlanks) {
		this.view = view;
		this.url = url;
		this.start = start;
		this.end = end;
		this.stripBlanks = stripBlanks;
	}
}
