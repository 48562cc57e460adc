/*
 * Calls the dialog listener's onDismiss when the dialog is cancelled; with no listener set it does
 * nothing.
 */
package la.droid.lib.view;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnCancelListener {
    final ColorPickerDialog owner;
    DismissListener(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if(owner.listener != null) owner.listener.onDismiss(owner);
    }

}
