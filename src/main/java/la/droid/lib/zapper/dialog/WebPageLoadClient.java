/*
 * Hides the loading label once the web view finishes loading a page; the owner reference is only
 * stored. The callback can fire for each page loaded, and setting GONE again has no further
 * effect.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

	class WebPageLoadClient extends WebViewClient {

		final TermsDialogClickListener owner;
		private final TextView loadingView;

		WebPageLoadClient(final TermsDialogClickListener owner, final TextView loading) {
			this.owner = owner;
			this.loadingView = loading;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			this.loadingView.setVisibility(View.GONE);
		}
	}
