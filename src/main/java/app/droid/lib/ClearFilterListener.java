/*
 * Clears the text field it was built with whenever the view it listens to is clicked, by setting
 * the field to an empty string.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class ClearFilterListener implements View.OnClickListener {
    final Historial owner;
    private final EditText textField;

    ClearFilterListener(Historial owner, EditText textField) {
        this.owner = owner;
        this.textField = textField;
    }

    public void onClick(View v) {
        textField.setText("");
    }
}
