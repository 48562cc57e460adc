/*
 * Stand-in for com.google.android.gms.wearable.PutDataRequest (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: a data item to store, by path.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public final class PutDataRequest {

    final String path;
    final Bundle data;

    PutDataRequest(String path, Bundle data) {
        this.path = path;
        this.data = data;
    }
}
