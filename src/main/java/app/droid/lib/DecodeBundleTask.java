/*
 * Decodes a code image in the background, from a path passed in a Bundle, and hands the text back
 * to the calling activity as its result. doInBackground loads the bitmap, decodes it with the
 * activity's retry logic and records a history entry. onPostExecute dismisses the progress dialog,
 * sets the result and finishes the activity.
 */
package app.droid.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import la.droid.lib.comun.CommonUtil;

class DecodeBundleTask extends AsyncTask {
    final LeerQr activity;
    private int mode;

    public DecodeBundleTask(final LeerQr leerQr, final int mode) {
        this.activity = leerQr;
        this.mode = mode;
    }

    /**
     * Returns null for every failure: no bitmap, no code found, or any exception. The caller
     * treats null as "cancelled".
     */
    protected String decodeFromBundle(final Bundle... array) {
        final Bundle bundle = array[0];
        try {
            final Bitmap loadQrBitmap = CommonUtil.loadQrBitmap(bundle.getString("la.droid.qr.image"), this.activity.getApplicationContext());
            if (loadQrBitmap == null) {
                return null;
            }
            final ScanItem decodeWithRetries = this.activity.decodeWithRetries(loadQrBitmap);
            if (decodeWithRetries != null) {
                try {
                    // A failed history write is ignored, so a decoded code is still returned.
                    QrdLib.recordHistory(this.activity, decodeWithRetries.label, decodeWithRetries.result.getDisplayText().toString(), true, decodeWithRetries.result.result.getBarcodeFormat().toString(), this.mode);
                } catch (Exception ex2) {
                }
                // The label is returned when "la.droid.qr.complete" is true; otherwise escaped
                // separators are restored in the display text. Double-backslash forms are replaced
                // first, so a\\:b becomes a:b rather than a\:b.
                return (bundle == null || (bundle != null && bundle.getBoolean("la.droid.qr.complete"))) ? decodeWithRetries.label : decodeWithRetries.result.getDisplayText().toString().replace("\\\\:", ":").replace("\\\\;", ";").replace("\\:", ":").replace("\\;", ";");
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    protected void returnResult(final String s) {
        try {
            this.activity.progressDialog.dismiss();
        } catch (Exception ex2) {
        }
        final Intent intent = new Intent("la.droid.qr.decode");
        // An empty result extra is set first, so the caller finds the key even when it receives
        // the cancelled result.
        intent.putExtra("la.droid.qr.result", "");
        try {
            if (s == null) {
                // A result code of 0 means cancelled and -1 means OK, the Activity constants for
                // those outcomes.
                this.activity.setResult(0, intent);
                this.activity.finish();
            } else {
                intent.putExtra("la.droid.qr.result", s);
                this.activity.setResult(-1, intent);
                this.activity.finish();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected Object doInBackground(final Object... array) {
        return this.decodeFromBundle((Bundle[]) array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.returnResult((String) o);
    }
}
