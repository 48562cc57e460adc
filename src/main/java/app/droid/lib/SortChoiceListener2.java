/*
 * Maps the option picked in the sort dialog to a HistoryItem.sortField value. Nothing is saved or
 * reloaded here; the confirm listeners persist the choice.
 */
package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.model.HistoryItem;

class SortChoiceListener2 implements DialogInterface.OnClickListener {
    final Historial owner;

    SortChoiceListener2(Historial owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Option 1 maps to field 2, option 2 to field 3 and option 3 to field 1. Option 0, or any
        // other index, maps to field 0.
        switch (which) {
            case 1:
                HistoryItem.sortField = 2;
                break;
            case 2:
                HistoryItem.sortField = 3;
                break;
            case 3:
                HistoryItem.sortField = 1;
                break;
            default:
                HistoryItem.sortField = 0;
                break;
        }
    }
}
