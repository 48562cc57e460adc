/*
 * Reads the name typed into the search dialog's text field when the dialog button is clicked. It
 * either starts the search on the host screen or warns and asks again.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

/**
 * Searches for the typed name; a blank name shows a toast and reopens the dialog.
 */
class InputDialogListener implements DialogInterface.OnClickListener {
    final Applications host;
    private final EditText input;

    InputDialogListener(final Applications applications, final EditText editText) {
        this.host = applications;
        this.input = editText;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        final String string = this.input.getText().toString();
        // Only spaces counts as blank. The untrimmed text is still what gets passed to
        // startSearch.
        if (string.trim().length() > 0) {
            this.host.startSearch(string);
        } else {
            CommonUtil.showToastResource(this.host, StringIds2.emptyName, Toast.LENGTH_LONG);
            // The dialog is reopened after the warning, so the user can type again without
            // restarting the flow.
            this.host.showSearchDialog();
        }
    }
}
