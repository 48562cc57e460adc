/*
 * Empties the label field of the rename dialog when its clear control is clicked.
 * RenameMenuListener creates it with that dialog's EditText.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
    final RenameMenuListener menuItemListener;
    private final EditText textField;

    ClearTextListener(RenameMenuListener menuItemListener, EditText textField) {
        this.menuItemListener = menuItemListener;
        this.textField = textField;
    }

    public void onClick(View v) {
        textField.setText("");
    }
}
