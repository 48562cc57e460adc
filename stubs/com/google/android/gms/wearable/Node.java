/*
 * Stand-in for com.google.android.gms.wearable.Node (Google Play services Wearable data layer), which only forwards
 * to the Play services host program of a paired watch: a device reachable through the data layer.
 */
package com.google.android.gms.wearable;

public final class Node {

    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
