/*
 * Shows a feedback web page in a full-screen, untitled activity, loading a URL built from the
 * manager's feedback address plus the app ID and device ID as query parameters. A web client
 * routes navigation: market links go to the system as a view intent, the close-window URL returns
 * to Inbox, and other links load in the same WebView. The progress bar hides when any page
 * finishes, and a load error on a non-market URL replaces the page and spinner with the error
 * panel. Back and close both bring up Inbox and finish this activity.
 */
package com.melrerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class Feedback extends Activity {

	/**
	 * Matched by exact string comparison, so a close URL with extra path or query text loads as an
	 * ordinary page instead.
	 */
	protected static final String CLOSE_WINDOW_URL = "melrerel://closeWindow";
	protected static final String MARKET_URL = "market://";

	WebView webView;
	ProgressBar progressBar;
	RelativeLayout errorMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = getLayoutInflater();
		RelativeLayout layout = (RelativeLayout) factory.inflate(
				MelrerelManager.getResourceId("feedback_layout"), null);

		webView = (WebView) layout.findViewById(MelrerelManager
				.getResourceId("feedback_webview"));
		progressBar = (ProgressBar) layout.findViewById(MelrerelManager
				.getResourceId("feedback_progress_bar"));
		errorMessage = (RelativeLayout) layout.findViewById(MelrerelManager
				.getResourceId("feedback_error_message"));

		// Without the web view in the layout, no content view is set and nothing is loaded.
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);

			Long appId = MelrerelManager.getAppId();
			String deviceID = MelrerelManager.getDeviceID();

			webView.loadUrl(MelrerelManager.getFeedbackUrl() + "?appID="
					+ appId + "&key=" + deviceID);

			setContentView(layout);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {

					// True tells the WebView this URL was handled here; only the fallback branch
					// hands loading back by returning false.
					boolean ourLoading = true;

					if (url.startsWith(MARKET_URL)) {
						loadMarketUrl(url);
					} else if (url.compareTo(CLOSE_WINDOW_URL) == 0) {
						close(null);
					} else {
						view.loadUrl(url);
						ourLoading = false;
					}
					return ourLoading;
				}

				private void loadMarketUrl(String url) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						startActivity(i);
					} catch (Exception e) {
						Utils.DebugException(e);
					}

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

					// Market links open in another activity, so their failed loads here do not
					// show the error panel.
					if (!failingUrl.startsWith(MARKET_URL)) {
						Utils.Debug("Feedback error, error code:"
								+ errorCode);
						super.onReceivedError(view, errorCode, description,
								failingUrl);

						showErrorMessage();
					}
				}
			});
		}
	}

	final void showErrorMessage() {
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorMessage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		close(null);
	}

	public void close(View view) {

		Intent i = new Intent(this, Inbox.class);
		// CLEAR_TOP finishes any activities above an existing Inbox in the task so it returns to
		// the top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		finish();
	}
}
