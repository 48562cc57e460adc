/*
 * Applies a typed group name to every history item currently selected on the history screen, then
 * clears the selection. A blank or whitespace-only name leaves both the items and the selection
 * untouched.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;

import la.droid.lib.model.HistoryItem;

class BulkAddListener implements DialogInterface.OnClickListener {
    final Historial owner;
    private final EditText input;

    BulkAddListener(Historial owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        String groupName = input.getText().toString();
        groupName = groupName.trim();
        if (groupName.length() > 0) {
            for (HistoryItem historyItem : owner.selectedItems) {
                // Each item is matched by its contents and given the trimmed name through
                // updateHistoryVisible.
                QrdLib.updateHistoryVisible(owner, historyItem.contents, groupName);
            }
            owner.cancelSelection();
        }
    }
}
