/*
 * Stand-in for com.google.android.gms.wearable.MessageApi (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: sends a message to a device's listener services.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    interface SendMessageResult extends Result {
    }
}
