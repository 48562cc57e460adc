/*
 * Builds a preview of a scanned URI, GEO or ISBN result in the activity's web view, and reports
 * any other type as an error. doInBackground runs loadPreview, which publishes interim text
 * through publishProgress to showProgress, loads the web view and sizes it for each kind of
 * preview. onPostExecute passes the boolean to onPreviewDone, which ends the ShowPreview timed
 * event and shows the activity's error state on false. loadPreview also resets and then fills the
 * activity's decodedOverride and the web view's tag.
 */
package app.droid.lib;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;

import java.util.List;
import java.util.Locale;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.UrlExpander;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.UriActionHandler;

class PreviewTask extends AsyncTask<Integer, String, Boolean> {
    private ParsedResult result;
    private String uri;

    final LeerQr activity;

    public PreviewTask(LeerQr activity, ParsedResult result) {
        super();
        this.activity = activity;
        this.result = result;
    }

    protected void showProgress(String... progress) {
        super.onProgressUpdate(progress);
        TextView loader = (TextView) this.activity.findViewById(R.id.preview_text);
        // Progress values arrive as (text, label). A non-empty label is put in front, so ("a",
        // "b") shows "ba", and the result is rendered as HTML.
        loader.setText(Html.fromHtml(progress[1].length() > 0 ? progress[1] + progress[0] : progress[0]));
        loader.setVisibility(View.VISIBLE);
    }

    protected Boolean loadPreview(Integer... level) {
        boolean errorState = false;
        boolean isWeb = false;
        boolean isBook = false;
        try {
            // Cleared first, so an address tag or expanded URL from an earlier preview cannot
            // carry over into a failed or non-matching one.
            this.activity.webView.setTag(null);
            this.activity.decodedOverride = null;
            String html;
            String googleImg;
            String address;
            if (this.result.getType().equals(ParsedResultType.URI)) {
                URIParsedResult dataUri = (URIParsedResult) this.result.getParsedResult();
                this.uri = UriActionHandler.normalizeUri(dataUri.getURI());
                try {
                    // The normalized URI is expanded. If expansion throws or returns null, the raw
                    // URI from the scan is used instead.
                    this.activity.decodedOverride = UrlExpander.expand(this.uri);
                } catch (Exception e) {
                    this.activity.decodedOverride = dataUri.getURI();
                }
                if (this.activity.decodedOverride == null) {
                    this.activity.decodedOverride = dataUri.getURI();
                }
                // The expanded URL is shown as progress only when it differs from the raw URI and
                // no level arguments were passed.
                if ((!this.activity.decodedOverride.equals(dataUri.getURI())) && level.length == 0) {
                    try {
                        this.publishProgress(this.activity.decodedOverride, this.activity.getString(R.string.expanded_url_label));

                    } catch (Exception e2) {

                    }
                }
                // A non-empty HTML snippet from buildYoutubeHtml is loaded as inline data.
                // Otherwise the URL itself is loaded and marked as a web page for sizing.
                html = CommonUtil.buildYoutubeHtml(this.activity.decodedOverride, this.activity.qrSize, this.activity);
                if (html == null || html.length() <= 0) {
                    if (this.activity.decodedOverride.startsWith("market://")) {
                        this.activity.decodedOverride = this.activity.decodedOverride.replace("market://", "https://market.android.com/");
                    } else {
                        if (this.activity.decodedOverride.startsWith("http://market.android.com/")) {
                            this.activity.decodedOverride = this.activity.decodedOverride.replace("http://market.android.com/",
                                    "https://market.android.com/");
                        }
                    }
                    this.activity.webView.loadUrl(this.activity.decodedOverride);
                    isWeb = true;
                } else {
                    this.activity.webView.loadDataWithBaseURL(" ", html, "text/html", "utf-8", null);
                }
            } else if (this.result.getType().equals(ParsedResultType.GEO)) {
                GeoParsedResult geo = (GeoParsedResult) this.result.getParsedResult();
                // A point is rejected only when both coordinates are exactly 0.0; a single zero
                // coordinate is accepted.
                if ((geo.getLatitude() != 0.0d) || (geo.getLongitude() != 0.0d)) {
                    try {
                        this.publishProgress(
                                (CommonUtil.formatCoordinate(geo.getLatitude())) + ", " + (CommonUtil.formatCoordinate(geo.getLongitude())), "");
                    } catch (Exception e2) {
                    }
                    try {
                        // The reverse lookup only adds information: a non-blank first address is
                        // stored as the web view's tag, and any failure leaves the tag null
                        // without failing the preview.
                        List<Address> addresses = new Geocoder(this.activity, Locale.getDefault())
                                .getFromLocation(geo.getLatitude(), geo.getLongitude(), 1);
                        if (addresses != null) {
                            if (addresses.size() > 0) {
                                address = Mapa.formatAddress(addresses.get(0), true);
                                if (address != null && address.trim().length() > 0) {
                                    this.activity.webView.setTag(address);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // The map HTML decides success: a null or blank result sets errorState even
                    // though the coordinates were already shown.
                    googleImg = CommonUtil.buildMapHtml("" + geo.getLatitude(), "" + geo.getLongitude(), this.activity.qrSize);
                    if (googleImg == null || googleImg.trim().length() <= 0) {
                        errorState = true;
                    } else {
                        this.activity.webView.stopLoading();
                        this.activity.webView.loadDataWithBaseURL(" ", googleImg, "text/html", "utf-8", null);
                    }
                } else {
                    errorState = true;
                }
            } else {
                if (this.result.getType().equals(ParsedResultType.ISBN)) {
                    String isbn = ((ISBNParsedResult) this.result.getParsedResult()).getISBN();
                    address = CommonUtil.buildBookHtml(isbn, this.activity.qrSize, this.activity);
                    if (address == null || address.trim().length() <= 0) {
                        errorState = true;
                    } else {
                        // The book HTML is handed to BookPreviewRunnable on the UI thread instead
                        // of being loaded here, and isBook keeps the sizing code below from
                        // touching the view.
                        this.activity.runOnUiThread(new BookPreviewRunnable(this.activity, address));
                        isBook = true;
                    }
                } else {
                    errorState = true;
                }
            }
            if (errorState) {
                return Boolean.valueOf(false);
            }
            // Web pages get a square, zoomed-out view; book previews keep their size
            if (isWeb) {
                this.activity.webView.getLayoutParams().width = this.activity.qrSize;
                this.activity.webView.getLayoutParams().height = this.activity.qrSize;
                this.activity.webView.setInitialScale(40);
            } else {
                // Geo previews take the full width and 90% of it as height, at 90% scale, so a
                // qrSize of 300 gives 300 by 270.
                if (!isBook) {
                    this.activity.webView.getLayoutParams().width = this.activity.qrSize;
                    this.activity.webView.getLayoutParams().height = (int) (this.activity.qrSize * 0.9d);
                    this.activity.webView.setInitialScale(90);
                }
            }
            return Boolean.valueOf(true);
        } catch (Exception e) {
            // Any other exception reports false, so onPreviewDone shows the error state.
            return Boolean.valueOf(false);
        }
    }

    protected void onPreviewDone(Boolean result) {
        super.onPostExecute(result);
        CommonUtil.endFlurryTimedEvent("ShowPreview");
        if (!result.booleanValue()) {
            this.activity.showErrorState();
        }
    }

    @Override
    protected Boolean doInBackground(Integer... integers) {
        return PreviewTask.this.loadPreview(integers);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onPreviewDone(result);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        showProgress(progress);
    }
}
