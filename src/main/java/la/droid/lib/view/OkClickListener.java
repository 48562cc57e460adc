/*
 * When its button is clicked, hands the dialog's current colour to the listener's onSelect; with
 * no listener set the click does nothing.
 */
package la.droid.lib.view;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog owner;
    OkClickListener(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(owner.listener != null) owner.listener.onSelect(owner, owner.getColor());
    }
}
