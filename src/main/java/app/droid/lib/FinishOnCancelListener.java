/*
 * Closes the scanning activity whenever the dialog it is attached to is cancelled.
 */
package app.droid.lib;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final LeerQr activity;

    FinishOnCancelListener(final LeerQr leerQr) {
        this.activity = leerQr;
    }

    public void onCancel(final DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
