package la.droid.lib.gcm;

import android.content.Context;

import app.droid.lib.QrdLibApplication;

/**
 * Receiver for GCM push messages. It overrides {@link com.google.android.gcm.GCMBroadcastReceiver} so that the messages are
 * handed to the GCMIntentService in the application's base package.
 */
public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // The class name is built by string, so a GCMIntentService class must exist in the base
        // package or push messages have no service to run.
        return QrdLibApplication.getBasePackage() + ".GCMIntentService";
    }
}
