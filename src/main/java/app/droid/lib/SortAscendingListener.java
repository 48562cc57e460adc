package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;

/**
 * Stores the chosen restaurant sort field in ascending order, then reloads.
 */
class SortAscendingListener implements DialogInterface.OnClickListener {
    final RestaurantPayments owner;

    SortAscendingListener(RestaurantPayments owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        RestaurantHistoryItem.sortReversed = false;
        CommonUtil.logFlurryEvent("RestaurantSort" + RestaurantHistoryItem.sortField);
        owner.prefs.edit().putInt(RestaurantPayments.criteriaPrefKey, RestaurantHistoryItem.sortField)
                .putBoolean(RestaurantPayments.inversePrefKey, false).commit();
        owner.refresh();
    }
}
