/*
 * When the progress dialog is cancelled, stops the activity's running decode task and then closes
 * the activity.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelTaskListener2 implements DialogInterface.OnCancelListener {
    final LeerQr activity;

    CancelTaskListener2(final LeerQr leerQr) {
        this.activity = leerQr;
    }

    public void onCancel(final DialogInterface dialogInterface) {
        try {
            this.activity.decodeTask.cancel(true);
        } catch (Exception ex) {
        } finally {
            this.activity.finish();
        }
    }
}
