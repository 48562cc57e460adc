/*
 * Holds one saved code record with a seconds timestamp and a star flag. The public constructor
 * stamps the current time and shortens and URL-encodes the preview, the package constructor keeps
 * stored values as given, and the getters URL-decode content and preview, giving an empty string
 * on null or on a decode failure.
 */
package la.droid.lib.storage;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class XqrCode {
	public String code;
	public int date;
	public String password;
	String content;
	String preview;
	public boolean star;

	public XqrCode(String code, String password, String content, String preview) {
		this(code, (int)(System.currentTimeMillis()/1000), password, content, preview, false);

		if(preview != null) {
			// A 75-character preview becomes its first 57 characters plus "...", 60 in all, before
			// it is encoded.
			if (this.preview.length() > 60) {
				this.preview = preview.substring(0, 57) + "...";
			}
			try {
				this.preview = URLEncoder.encode(this.preview, "UTF-8");
			} catch(Exception e) {}
		}
	}

	XqrCode(String code, int date, String password, String content, String preview, boolean star) {
		this.code 		= code;
		this.date 		= date;
		this.password 	= password;
		this.content 	= content;
		this.preview 	= preview == null ? "" : preview;
		this.star 		= star;
	}

	public String getContent() { return decodeText(content); }
	public String getPreview() { return decodeText(preview); }

	private String decodeText(String message) {
		String response = "";
		try {
			response = message == null ? "" : URLDecoder.decode(message,"UTF-8");
		} catch(Exception e) {}
		return response;
	}

}
