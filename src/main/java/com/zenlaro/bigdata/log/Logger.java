package com.zenlaro.bigdata.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * The SDK's log: messages go to the Android log in debuggable builds, errors always.
 */
public class Logger {
    private static final String TAG = "BigData";
    private static boolean debug = false;

    public static void initialize(Context context) {
        if (context != null) {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void log(String where, String message) {
        if (debug) {
            Log.d(TAG, where + ": " + message);
        }
    }

    public static void log(String where, String message, Throwable error) {
        Log.w(TAG, where + ": " + message, error);
    }

    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        final NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected()
                && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
