/*
 * Confirms the current sort field in reversed order. It sets the reverse flag, records an event,
 * saves the field and the flag to preferences, then reloads the list.
 */
package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.HistoryItem;

class HistoryReverseSortListener implements DialogInterface.OnClickListener {
    final Historial owner;

    HistoryReverseSortListener(Historial owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        HistoryItem.sortReversed = true;
        CommonUtil.logFlurryEvent("HistorySort" + HistoryItem.sortField + "Rev");
        // Both values are committed together, so the stored field and the reverse flag always
        // agree.
        owner.prefs.edit().putInt(Historial.sortCriteriaKey, HistoryItem.sortField).putBoolean(Historial.sortInverseKey, true).commit();
        owner.reload();
    }
}
