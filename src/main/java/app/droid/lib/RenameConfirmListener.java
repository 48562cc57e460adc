/*
 * Saves the label typed into the rename dialog: the trimmed text is written for the item's
 * contents through QrdLib.updateHistoryVisible, and the history list reloads. A blank label closes
 * the dialog with nothing changed.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final RenameMenuListener menuItemListener;
    private final EditText textField;
    private final ViewHolder item;

    RenameConfirmListener(RenameMenuListener menuItemListener, EditText textField, ViewHolder item) {
        this.menuItemListener = menuItemListener;
        this.textField = textField;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        final String label = textField.getText().toString().trim();
        if (label.length() > 0) {
            QrdLib.updateHistoryVisible(menuItemListener.owner, item.item.contents, label);
            menuItemListener.owner.reload();
        }
    }
}
