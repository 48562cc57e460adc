/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver (Google Cloud Messaging client), which is not served.
 * Hands every push intent it receives (REGISTRATION, RECEIVE) on to the app's GCM intent service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, getGCMIntentServiceClassName(context));
        context.startService(service);
    }

    /** The service that handles the intents: by default GCMIntentService in the app's package. */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
