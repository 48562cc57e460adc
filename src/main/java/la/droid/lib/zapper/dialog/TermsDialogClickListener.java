/*
 * Shows a terms page from a URL in a web view inside an alert dialog when its view is clicked. The
 * buttons depend on the question's stored answer. Until that answer parses as true, the dialog
 * offers accept, handled by ConfirmClickListener, which ticks the checkbox and stores "true", and
 * decline, which only closes the dialog. Once the terms are accepted, a single button just closes
 * it. WebPageLoadClient hides the loading text when the page finishes.
 */
package la.droid.lib.zapper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import app.droid.lib.LayoutIds2;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.model.QuestionModel;

	class TermsDialogClickListener implements View.OnClickListener {

		private final Context context;
		private final ViewGroup parentView;
		private final String url;
		private final QuestionModel model;
		private final CheckBox checkBox;

		TermsDialogClickListener(Context context, ViewGroup parentView, String url, QuestionModel model, CheckBox checkBox) {
			this.context = context;
			this.parentView = parentView;
			this.url = url;
			this.model = model;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			// Inflating against parentView with attachToRoot false applies the parent's layout
			// params without attaching the view, since the dialog becomes its parent.
			View browserView = LayoutInflater.from(this.context)
					.inflate(LayoutIds2.browserDialog, parentView,
							false);
			WebView webView = (WebView) browserView.findViewById(ViewIds.browserWebView);
			TextView loading = (TextView) browserView.findViewById(ViewIds.browserLoading);

			webView.loadUrl(this.url);
			// The page loads asynchronously, so a client set right after loadUrl still gets the
			// page-finished callback.
			webView.setWebViewClient(new WebPageLoadClient(this, loading));
			AlertDialog.Builder alertBuilder = CommonUtil.createAlertBuilder(this.context);
			alertBuilder.setView(browserView);
			// terms not yet accepted: offer accept / decline, otherwise only a close button
			if (!Boolean.parseBoolean(this.model.getAnswer())) {
				// A null answer, or any text other than "true" ignoring case, counts as not
				// accepted.
				alertBuilder.setPositiveButton(StringIds2.accept, new ConfirmClickListener(this, checkBox, model))
						.setNegativeButton(StringIds2.decline, new CancelClickListener(this))
						.show();
			} else {
				alertBuilder.setPositiveButton(StringIds2.accept, new DismissClickListener(this))
						.show();
			}
		}
	}
