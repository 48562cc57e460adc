/*
 * Stand-in for com.google.android.gms.wearable.DataApi (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: stores data items and tells the listener services
 * of those that changed.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DataApi {

    PendingResult<Status> putDataItem(GoogleApiClient client, PutDataRequest request);
}
