/*
 * Calls the dialog listener's onDismiss when the button this handler is attached to is clicked;
 * with no listener set the click does nothing.
 */
package la.droid.lib.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog owner;
    CancelClickListener(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(owner.listener != null) owner.listener.onDismiss(owner);
    }
}
