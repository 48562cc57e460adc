/*
 * Dialog button handler that opens the history screen's CSV settings through openCsvSettings.
 */
package app.droid.lib;

import android.content.DialogInterface;

class RefreshListener implements DialogInterface.OnClickListener {
    final Historial owner;

    RefreshListener(Historial owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.openCsvSettings();
    }
}
