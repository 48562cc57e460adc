/*
 * Confirms the chosen sort field in normal order. It reads HistoryItem.sortField, which
 * SortChoiceListener2 sets when an option is tapped.
 */
package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.HistoryItem;

class HistorySortListener implements DialogInterface.OnClickListener {
    final Historial owner;

    HistorySortListener(Historial owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Sets sortReversed to false, matching the false inverse flag stored below.
        HistoryItem.sortReversed = false;
        // The event name is HistorySort followed by the field number; a field of 2 gives
        // HistorySort2.
        CommonUtil.logFlurryEvent("HistorySort" + HistoryItem.sortField);
        owner.prefs.edit().putInt(Historial.sortCriteriaKey, HistoryItem.sortField).putBoolean(Historial.sortInverseKey, false).commit();
        owner.reload();
    }
}
