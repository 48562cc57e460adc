/*
 * WebView client that hides a given text view when a page finishes loading; ClickThroughListener
 * uses it to hide the text in its dialog.
 */
package la.droid.qr.priva.zapper.util;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

class ClickThroughWebViewClient extends WebViewClient {

	private final TextView dialogText;

	ClickThroughWebViewClient(final TextView dialogText) {
		super();
		this.dialogText = dialogText;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		this.dialogText.setVisibility(View.GONE);
	}
}
