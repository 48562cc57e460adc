/*
 * Stand-in for com.google.android.gms.wearable.MessageEvent (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: a message that reached a listener service.
 */
package com.google.android.gms.wearable;

public final class MessageEvent {

    private final String path;

    MessageEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
