/*
 * Stand-in for com.google.android.gms.wearable.PutDataMapRequest (Google Play services Wearable data layer), which
 * only forwards to the Play services host program of a paired watch: a data item being filled through a DataMap.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public final class PutDataMapRequest {

    private final String path;
    private final DataMap map = new DataMap(new Bundle());

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return map;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, map.toBundle());
    }
}
