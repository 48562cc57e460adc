/*
 * Stand-in for com.google.android.gms.wearable.DataItem (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: a stored item, named by its URI, with its data.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Bundle;

public final class DataItem {

    private final Uri uri;
    private final Bundle data;

    DataItem(Uri uri, Bundle data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    Bundle getData() {
        return data;
    }
}
