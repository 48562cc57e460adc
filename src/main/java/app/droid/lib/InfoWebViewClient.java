/*
 * Reveals the info web page once it has loaded, swapping out the progress image and expanding the
 * window. If loading fails, it shows a toast and closes the activity.
 */
package app.droid.lib;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import la.droid.lib.comun.CommonUtil;

/**
 * Simple WebViewClient. All link clicks on a page are ignored.
 */
class InfoWebViewClient extends WebViewClient {

	private final WebView webView;
	private final ImageView progress;
	/**
	 * Set by onReceivedError, so an onPageFinished that arrives after an error does not reveal the
	 * page.
	 */
	private boolean failed = false;
	final InfoHelp activity;

	InfoWebViewClient (InfoHelp activity, ImageView progress, WebView webView) {
		this.activity = activity;
		this.progress = progress;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url) {
		// Returning true stops the WebView from loading the requested URL itself.
		return true;
	}

	@Override
	public void onPageFinished (WebView view, String url) {
		super.onPageFinished(view, url);
		if (!failed) {
			progress.setVisibility(View.GONE);
			progress.clearAnimation();
			webView.setVisibility(View.VISIBLE);
			// The window is expanded only once the page is visible.
			activity.expandWindow();
		}
	}

	@Override
	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		failed = true;
		CommonUtil.showShortToast(activity, activity.getString(StringIds2.load_error));
		activity.finish();
	}

}
