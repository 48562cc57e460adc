/*
 * Closes the scanning activity whenever the dialog button it is attached to is clicked.
 */
package app.droid.lib;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final LeerQr activity;

    FinishOnClickListener(final LeerQr leerQr) {
        this.activity = leerQr;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.finish();
    }
}
