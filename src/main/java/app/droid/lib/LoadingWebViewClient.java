/*
 * Drives the preview page in the scanning activity. When a page finishes loading without an
 * earlier error, it hides the loading animation, shows the web view and puts a status line below
 * it. Any load error marks the client and asks the activity to show its error state. Both paths
 * act only while the activity is in preview mode.
 */
package app.droid.lib;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadingWebViewClient extends WebViewClient {
    final LeerQr activity;
    /**
     * Once set, this flag is never reset here, so after one error later page loads no longer swap
     * the loading image for the web view.
     */
    private boolean errorReported = false;

    LoadingWebViewClient(LeerQr leerQr) {
        this.activity = leerQr;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (!this.errorReported && this.activity.previewMode) {
            this.activity.loadingImage.setVisibility(View.GONE);
            this.activity.loadingImage.clearAnimation();
            this.activity.webView.setVisibility(View.VISIBLE);
            // The finished URL is shown only when it differs from a non-empty decodedOverride and
            // is not a data: URL. Otherwise a pending tag text is shown once.
            if (this.activity.decodedOverride != null && this.activity.decodedOverride.length() > 0 && !this.activity.decodedOverride.equals(str) && !str.startsWith("data:")) {
                if (str.length() > 30) {
                    // A URL longer than 30 characters is cut to its first 28 plus "...". For
                    // example, a 40-character URL is shown as 31 characters.
                    str = String.valueOf(str.substring(0, 28)) + "...";
                }
                this.activity.statusText.setText(str);
                this.activity.statusText.setVisibility(View.VISIBLE);
            } else if (this.activity.webView.getTag() != null) {
                try {
                    this.activity.statusText.setText(this.activity.webView.getTag().toString());
                    this.activity.statusText.setVisibility(View.VISIBLE);
                    // The tag is cleared after use, so its text appears for one finished page
                    // only.
                    this.activity.webView.setTag(null);
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        notifyError(false);
    }

    private void notifyError(boolean recoverable) {
        this.errorReported = true;
        if (this.activity.previewMode) {
            this.activity.showErrorState();
        }
    }
}
