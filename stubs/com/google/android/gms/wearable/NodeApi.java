/*
 * Stand-in for com.google.android.gms.wearable.NodeApi (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: lists the devices a message can go to.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

public interface NodeApi {

    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);

    interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }
}
