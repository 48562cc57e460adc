/*
 * Watches the statistics page load in the owner's WebView and switches the screen between the page
 * and a status message. Once any status is shown, the failed flag is set, so a later page finish
 * cannot reveal the WebView over that message.
 */
package app.droid.lib;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StatsWebViewClient extends WebViewClient {

	final EstadisticasDetalle owner;
	private boolean failed = false;

	StatsWebViewClient(final EstadisticasDetalle owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The loaded URL tells whether the stats page failed or has no data
		if (url.contains("ERROR")) {
			showStatus(false);
		} else if (url.contains("DATOS")) {
			showStatus(true);
		} else if (!failed) {
			// Intentamos mostrar la página
			owner.loadingImage.setVisibility(View.GONE);
			owner.loadingImage.clearAnimation();
			owner.titleView.setVisibility(View.GONE);
			owner.firstButton.setVisibility(View.GONE);
			owner.showWebView(true);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// A load error shows the error status and sets failed, so a later onPageFinished does not
		// display the page.
		showStatus(false);
	}

	private void showStatus(final boolean success) {
		failed = true;
		owner.loadingImage.setVisibility(View.GONE);
		owner.loadingImage.clearAnimation();
		owner.showWebView(false);

		// The first button is shown only for the error status; the no-data status hides it.
		owner.firstButton.setVisibility((success ? View.GONE : View.VISIBLE));
		owner.titleView.setVisibility(View.VISIBLE);
		owner.titleView.setText(success ? StringIds.statsNoData : StringIds.statsError);
	}

}
