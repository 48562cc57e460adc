/*
 * Renders the scanned text as a QR bitmap in the background, then shows it in the activity's image
 * view. On success it also sends the image to a wearable. In both cases it makes the image
 * clickable to open the share and edit screen.
 */
package app.droid.lib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.WearHelper;
import la.droid.lib.zxing.result.ParsedResult;

class QrCodeBitmapTask extends AsyncTask {
    final LeerQr activity;
    ParsedResult result;

    public QrCodeBitmapTask(final LeerQr leerQr, final ParsedResult result) {
        this.activity = leerQr;
        this.result = result;
    }

    protected Bitmap renderQr(final String... array) {
        final DisplayMetrics displayMetrics = this.activity.getDisplayMetrics2();
        // The side is two-thirds of the shorter screen edge, capped at 640 px. For example,
        // 1080x1920 gives 720, which is capped to 640, and 480x800 gives 320.
        final int n = (int) (0.66666667 * Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels));
        Bitmap bitmap = null;
        try {
            // -16777216 is 0xFF000000, opaque black. Any exception leaves the bitmap null.
            bitmap = CommonUtil.createQrBitmap(array[0], null, Math.min(n, 640), -16777216);
        } catch (Exception ex) {
        }
        return bitmap;
    }

    protected void showQr(final Bitmap bitmap) {
        this.activity.qrImage.clearAnimation();
        if (bitmap == null) {
            // A placeholder image is shown when rendering failed, so the spinner does not stay
            // forever.
            this.activity.qrImage.setImageResource(DrawableIds.qrUnavailable);
        } else {
            this.activity.qrImage.setImageBitmap(bitmap);
            new WearHelper(this.activity, WearHelper.ACTION.SCAN).showQrImage(this.result.result.getText(), bitmap);
        }
        this.activity.qrImage.setOnClickListener(new ShareQrClickListener(this));
    }

    @Override
    protected Object doInBackground(final Object... array) {
        return this.renderQr((String) array[0]);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.showQr((Bitmap) o);
    }
}
