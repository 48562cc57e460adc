/*
 * Handles the confirm button of a name dialog by exporting the given group list to a CSV file
 * through the history screen, then reports the outcome in a toast. A blank name stops before any
 * file is written.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import la.droid.lib.comun.CommonUtil;

class AddToGroupListener implements DialogInterface.OnClickListener {
    final Historial owner;
    private final EditText input;
    private final List groups;

    AddToGroupListener(Historial owner, EditText input, List groups) {
        this.owner = owner;
        this.input = input;
        this.groups = groups;
    }

    public void onClick(DialogInterface dialog, int which) {
        String groupName = input.getText().toString();
        // Names made only of spaces count as empty because of the trim, so "   " gets the
        // name-required toast.
        if (groupName == null || groupName.trim().length() == 0) {
            CommonUtil.showToastWithDuration(owner.getApplicationContext(), owner.getString(StringRes.nameRequired), Toast.LENGTH_SHORT);
        } else {
            String filePath = owner.writeCsvFile(groups, groupName);
            // A null path is treated as failure; any other value is shown after the exported-to
            // text, separated by one space.
            if (filePath == null) {
                CommonUtil.showToastWithDuration(owner.getApplicationContext(), owner.getString(StringRes.exportFailed), Toast.LENGTH_LONG);
            } else {
                CommonUtil.showToastWithDuration(owner.getApplicationContext(), owner.getString(StringRes.exportedTo) + " " + filePath, Toast.LENGTH_LONG);
            }
        }
    }
}
