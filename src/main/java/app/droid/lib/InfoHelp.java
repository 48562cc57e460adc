/*
 * Shows a help page in a WebView: by default an HTML bullet list built from four tip strings, or
 * whatever the launching intent passes under HELP_EXTRA_KEY. A passed value that begins with an
 * http or https scheme is loaded as a page, and any other value is rendered as HTML markup. A
 * loading image is animated and handed, together with the WebView, to InfoWebViewClient before
 * loading starts.
 */
package app.droid.lib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;

import la.droid.lib.comun.HtmlEscaper;

public class InfoHelp extends SherlockActivity {

	public static final String HELP_EXTRA_KEY = QrdLib.nameKey + ".info_help.help";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.infoHelp);
		// Each tip is HTML-escaped, so characters such as < or & in the translated text display
		// literally instead of breaking the markup.
		String text = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style=\"text-align:justify;\"><ul><li>" + HtmlEscaper.escape(getString(StringRes.helpTipFirst)) + "</li><li>" + HtmlEscaper.escape(getString(StringRes.helpTipSecond)) + "</li><li>" + HtmlEscaper.escape(getString(StringRes.helpTipThird)) + "</li><li>" + HtmlEscaper.escape(getString(StringRes.helpTipFourth)) + "</li></ul></div></body></html>";
		// The extra replaces the built-in list only when it is present and non-empty.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString(HELP_EXTRA_KEY) != null && getIntent().getExtras().getString(HELP_EXTRA_KEY).length() > 0) {
			text = getIntent().getExtras().getString(HELP_EXTRA_KEY);
		}
		WebView w = (WebView) findViewById(IdRes.helpWebView);
		final ImageView progressBar = (ImageView) findViewById(IdRes.loadingImage);
		progressBar.startAnimation(AnimationUtils.loadAnimation(this, LayoutIds.secondLayoutId));
		w.setWebViewClient(new InfoWebViewClient(this, progressBar, w));
		w.setVerticalScrollBarEnabled(false);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			w.loadUrl(text);
		} else {
			w.loadDataWithBaseURL(" ", text, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Makes the window fill its parent in both dimensions by rewriting and reapplying its layout
	 * attributes.
	 */
	final void expandWindow() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.height = WindowManager.LayoutParams.FILL_PARENT;
		attributes.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(attributes);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
