/*
 * Decodes an image file path in the background and shows the outcome on the activity. The ScanItem
 * serves as a status carrier. A null item means an unexpected failure. checked means no path was
 * given, so the screen closes silently. A title holds an error message to toast. A null result
 * means no code was found. In each of these cases the activity finishes. Only a decoded result is
 * added to the activity's results list and displayed.
 */
package app.droid.lib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import la.droid.lib.comun.CommonUtil;

class DecodeImageTask extends AsyncTask {
    final LeerQr activity;

    DecodeImageTask(final LeerQr leerQr) {
        this.activity = leerQr;
    }

    protected ScanItem decodeImage(final String... array) {
        ScanItem scanItem;
        try {
            scanItem = new ScanItem();
            // A null, empty or null-first array means there is nothing to decode. That case is
            // flagged through checked instead of through an error message.
            if (array != null && array.length != 0 && array[0] != null) {
                final Bitmap loadQrBitmap = CommonUtil.loadQrBitmap(array[0], this.activity.getApplicationContext());
                if (loadQrBitmap == null) {
                    scanItem.title = this.activity.getString(StringIds2.imageNotLoaded);
                } else {
                    // decodeWithRetries may return null, which showDecodeResult reports as a
                    // decode error.
                    scanItem = this.activity.decodeWithRetries(loadQrBitmap);
                }
            } else {
                scanItem.checked = true;
            }
        } catch (Exception ex) {
            // A fresh item replaces any half-filled one, so only the error title drives the
            // outcome.
            scanItem = new ScanItem();
            scanItem.title = this.activity.getString(StringIds2.decodeError);
        }
        return scanItem;
    }

    protected void showDecodeResult(final ScanItem scanItem) {
        try {
            this.activity.progressDialog.dismiss();
        } catch (Exception ex2) {
        }
        try {
            if (scanItem == null) {
                CommonUtil.showShortToast(this.activity, this.activity.getString(StringIds2.decodeError));
                this.activity.finish();
            } else if (scanItem.checked) {
                this.activity.finish();
            } else if (scanItem.title != null) {
                CommonUtil.showToast(this.activity, scanItem.title);
                this.activity.finish();
            } else if (scanItem.result == null) {
                CommonUtil.showShortToast(this.activity, this.activity.getString(StringIds2.noCodeFound));
                this.activity.finish();
            } else {
                this.activity.results.add(scanItem.result);
                this.activity.displayResult(scanItem.result);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected Object doInBackground(final Object... array) {
        return this.decodeImage((String[]) array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.showDecodeResult((ScanItem) o);
    }
}
