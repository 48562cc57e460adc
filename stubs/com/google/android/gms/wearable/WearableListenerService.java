/*
 * Stand-in for com.google.android.gms.wearable.WearableListenerService (Google Play services Wearable data layer),
 * which is bound by the Play services host program of a paired watch. Here the in-process data layer (LocalDataLayer)
 * makes the app's declared listener services itself and hands them messages and data events on the main thread.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    /** Nothing binds to it: the data layer calls it in-process. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Starts the service in the given (application) context, as the data layer's host would. */
    final void start(Context base) {
        attachBaseContext(base);
        onCreate();
    }
}
