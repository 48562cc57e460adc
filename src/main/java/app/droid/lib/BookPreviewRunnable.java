package app.droid.lib;

/**
 * Loads a book preview's HTML into the result screen's WebView, whose methods run on the UI
 * thread only (PreviewTask builds the HTML in the background).
 */
class BookPreviewRunnable implements Runnable {
    final LeerQr activity;

    private final String html;

    BookPreviewRunnable(LeerQr activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        activity.webView.loadDataWithBaseURL(" ", html, "text/html", "utf-8", null);
    }
}
