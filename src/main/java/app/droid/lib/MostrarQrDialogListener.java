/*
 * Dialog click listener for MostrarQr whose handler takes no action for any button.
 */
package app.droid.lib;

import android.content.DialogInterface;

class MostrarQrDialogListener implements DialogInterface.OnClickListener {
    private final MostrarQr activity;
    MostrarQrDialogListener(MostrarQr activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
