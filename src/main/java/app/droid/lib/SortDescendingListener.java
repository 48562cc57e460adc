package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;

/**
 * Stores the chosen restaurant sort field in descending order, then reloads.
 */
class SortDescendingListener implements DialogInterface.OnClickListener {
    final RestaurantPayments owner;

    SortDescendingListener(RestaurantPayments owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        RestaurantHistoryItem.sortReversed = true;
        CommonUtil.logFlurryEvent("RestaurantSort" + RestaurantHistoryItem.sortField + "Rev");
        owner.prefs.edit().putInt(RestaurantPayments.criteriaPrefKey, RestaurantHistoryItem.sortField)
                .putBoolean(RestaurantPayments.inversePrefKey, true).commit();
        owner.refresh();
    }
}
