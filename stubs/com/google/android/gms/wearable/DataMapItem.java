/*
 * Stand-in for com.google.android.gms.wearable.DataMapItem (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: a data item read as a DataMap.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public final class DataMapItem {

    private final DataMap map;

    private DataMapItem(DataMap map) {
        this.map = map;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(new DataMap(new Bundle(item.getData())));
    }

    public DataMap getDataMap() {
        return map;
    }
}
