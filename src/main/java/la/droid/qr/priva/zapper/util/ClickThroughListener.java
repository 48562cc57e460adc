/*
 * Opens a dialog showing a web page for a question, and the buttons it offers depend on whether
 * the question's answer already parses as true. An unanswered question gets OK, handled by
 * ConfirmListener, which ticks the checkbox and stores "true", plus Cancel. An answered one gets
 * only OK, which just closes the dialog.
 */
package la.droid.qr.priva.zapper.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.model.QuestionModel;

class ClickThroughListener implements View.OnClickListener {

	private final Context context;

	private final ViewGroup parent;

	private final String url;

	private final QuestionModel question;

	private final CheckBox check;

	ClickThroughListener(final Context context, final ViewGroup parent, final String url,
			final QuestionModel question, final CheckBox check) {

		super();
		this.context = context;
		this.parent = parent;
		this.url = url;
		this.question = question;
		this.check = check;
	}

	@Override
	public void onClick(final View v) {

		final LayoutInflater inflater = LayoutInflater.from(this.context);
		// Passing the parent with attachToRoot false lets layout params resolve without adding the
		// view to the parent; the dialog takes the view instead.
		final View alertDialogView = inflater.inflate(R.layout.zapper_row_question_click_through_dialog,
				this.parent, false);
		final WebView myWebView = (WebView) alertDialogView.
				findViewById(R.id.zapper_row_click_through_dialog_webview);
		final TextView dialogText = (TextView) alertDialogView.findViewById(R.id.zapper_row_click_through_dialog_text);
		myWebView.loadUrl(this.url);
		// Once the page finishes loading, this client hides the dialog's text view.
		myWebView.setWebViewClient(new ClickThroughWebViewClient(dialogText));
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(alertDialogView);

		// parseBoolean returns false for null or any text other than "true" (case ignored), so a
		// question with no answer yet takes this branch.
		if (!Boolean.parseBoolean(this.question.getAnswer())) {
			builder.setPositiveButton(R.string.ok, new ConfirmListener(this.check,
					this.question)).setNegativeButton(R.string.cancelar,
					new CancelListener()).show();
		} else {
			builder.setPositiveButton(R.string.ok, new CloseListener()).
			show();
		}
	}
}
