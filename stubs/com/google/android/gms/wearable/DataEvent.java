/*
 * Stand-in for com.google.android.gms.wearable.DataEvent (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: a data item that changed.
 */
package com.google.android.gms.wearable;

public final class DataEvent {

    public static final int TYPE_CHANGED = 1;

    private final int type;
    private final DataItem item;

    DataEvent(int type, DataItem item) {
        this.type = type;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return item;
    }
}
