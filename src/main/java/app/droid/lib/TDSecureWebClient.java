/*
 * Handles the WebView page of the TDSecure check. A successful load swaps the progress image for
 * the page. A load error shows a toast and closes the activity. A URL containing /verifycomplete
 * shows a toast, schedules an immediate payment check, clears the TDSecure notification and closes
 * the activity.
 */
package app.droid.lib;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import la.droid.lib.comun.CommonUtil;

// Para manejar el comportamiento de la pagina
class TDSecureWebClient extends WebViewClient {
	final TDSecure activity;
	private final ImageView progress;
	private final WebView webView;
	/**
	 * Set on the first load error and never cleared, so later page-finished calls keep the WebView
	 * hidden.
	 */
	private boolean loadFailed = false;

	TDSecureWebClient(TDSecure activity, ImageView progress, WebView webView) {
		this.activity = activity;
		this.progress = progress;
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!loadFailed) {
			// La pagina cargo bien, vaciar la animacion y mostrar el
			// webview
			progress.setVisibility(View.GONE);
			progress.clearAnimation();
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
		String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		loadFailed = true;
		CommonUtil.showToast(activity, activity.getString(StringIds.tdSecureError));
		activity.finish();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Revisar el url de retorno
		if (url != null && url.toLowerCase().contains("/verifycomplete")) {
			CommonUtil.showToast(activity, activity.getString(StringIds.tdSecureComplete)
				.replace("Technologies\u00ef\u00bf\u00bd", ""));
			// An immediate check lets PaymentCheckTask pick up the payment's status after
			// verification.
			Scan2PayUpdater.scheduleImmediate(activity);
			// Terminar la notificacion
			NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// 10668 is the id that PaymentCheckTask posts the TDSecure notification under; that
			// notification is marked no-clear.
			mNotificationManager
				.cancel(10668);
			activity.finish();
		}
		// Returning true for every URL, matching or not, keeps the WebView from following any link
		// or redirect by itself.
		return true;
	}
}
