/*
 * Stand-in for com.google.android.gcm.GCMRegistrar (Google Cloud Messaging client helper), which is not served.
 * Push needs a server, so this one works on the device alone: register() makes a local registration id, keeps it,
 * and hands it to the app the way GCM would, as a REGISTRATION broadcast to the app's own GCM receiver.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    private GCMRegistrar() {
    }

    /** Local push runs on any device, so there is nothing the device could lack. */
    public static void checkDevice(Context context) {
    }

    /** Throws when the app declares no receiver for push messages in its own package. */
    public static void checkManifest(Context context) {
        Intent probe = new Intent(GCMBaseIntentService.ACTION_RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(probe, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + GCMBaseIntentService.ACTION_RECEIVE + " in "
                    + context.getPackageName());
        }
    }

    /** The kept registration id, or "" while the app is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    /** Makes and keeps a registration id, then delivers it to the app's GCM receiver. */
    public static void register(Context context, String... senderIds) {
        String id = "local-" + UUID.randomUUID();
        prefs(context).edit().putString(KEY_REG_ID, id).commit();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
