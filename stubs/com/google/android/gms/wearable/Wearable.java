/*
 * Stand-in for com.google.android.gms.wearable.Wearable (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch. Its APIs here are one in-process data layer
 * (LocalDataLayer) that carries messages and data items between the app's own listener services.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final NodeApi NodeApi = LocalDataLayer.INSTANCE;
    public static final MessageApi MessageApi = LocalDataLayer.INSTANCE;
    public static final DataApi DataApi = LocalDataLayer.INSTANCE;

    private Wearable() {
    }
}
