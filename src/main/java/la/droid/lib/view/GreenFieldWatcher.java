/*
 * Forwards each edit of the dialog's green field, trimmed of surrounding whitespace, to the
 * owner's updateFromField; the before-change and during-change callbacks do nothing.
 */
package la.droid.lib.view;

import android.text.Editable;
import android.text.TextWatcher;

class GreenFieldWatcher implements TextWatcher {
    final ColorPickerDialog owner;
    GreenFieldWatcher(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        owner.updateFromField(owner.greenField, s.toString().trim());
    }
}
