package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.model.RestaurantHistoryItem;

/**
 * Takes the chosen row of the restaurant sort dialog as the sort field: 0 date, 1 name, 2 amount.
 * Only the static field is set; the ascending and descending listeners store it.
 */
class SortCriteriaListener implements DialogInterface.OnClickListener {
    final RestaurantPayments owner;

    SortCriteriaListener(RestaurantPayments owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        RestaurantHistoryItem.sortField = which;
    }
}
