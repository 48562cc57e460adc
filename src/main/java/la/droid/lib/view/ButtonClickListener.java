/*
 * Toggles the colour dialog between hex and decimal entry: it flips hexMode, relabels the button
 * and the field label, rewrites the fields from the current colour in the new format and sets the
 * input type of all three fields.
 */
package la.droid.lib.view;

import android.text.InputType;
import android.view.View;

import app.droid.lib.StringIds;

class ButtonClickListener implements View.OnClickListener {
    final ColorPickerDialog owner;
    ButtonClickListener(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public void onClick(View v) {
        owner.hexMode = !owner.hexMode;
        owner.actionButton.setText(owner.hexMode ? StringIds.toggleHexOn : StringIds.toggleHexOff);
        owner.labelView.setText(owner.hexMode ? StringIds.labelHex : StringIds.labelDecimal);
        owner.updateFields(owner.getColor());
        // Hex values need letters, so plain text without suggestions; decimal uses the number
        // keyboard.
        int inputType = owner.hexMode ? InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : InputType.TYPE_CLASS_NUMBER;
        owner.redField.setInputType(inputType);
        owner.greenField.setInputType(inputType);
        owner.blueField.setInputType(inputType);
    }
}
