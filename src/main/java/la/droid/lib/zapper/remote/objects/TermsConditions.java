package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the terms the server publishes: the help text, the terms of use (as HTML and as
 * plain text) and the privacy text. A field the server leaves out stays null, and the screens then
 * show their own page instead.
 */
public class TermsConditions implements Serializable {

	@SerializedName("Text")
	private String text;
	@SerializedName("TermsHtml")
	private String termsHtml;
	@SerializedName("TermsText")
	private String termsText;
	@SerializedName("PrivacyText")
	private String privacyText;

	public String getText() {
		return text;
	}

	public String getTermsHtml() {
		return termsHtml;
	}

	public String getTermsText() {
		return termsText;
	}

	public String getPrivacyText() {
		return privacyText;
	}
}
