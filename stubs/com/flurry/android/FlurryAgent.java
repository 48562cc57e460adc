/*
 * Stand-in for com.flurry.android.FlurryAgent (Flurry analytics), whose only served version lacks
 * onStartSession(Context, String). Analytics is a server, so this one sends nothing: it writes the sessions and
 * events to the log (timed events with their duration).
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static final Map<String, Long> timedEvents = new HashMap<String, Long>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start: " + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getName());
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "event: " + eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        if (timed) {
            synchronized (timedEvents) {
                timedEvents.put(eventId, System.currentTimeMillis());
            }
        }
        Log.d(TAG, "event: " + eventId + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventId) {
        Long start;
        synchronized (timedEvents) {
            start = timedEvents.remove(eventId);
        }
        if (start != null) {
            Log.d(TAG, "event end: " + eventId + " after " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
