/*
 * Holds process-wide state in static fields read through static methods: the running instance, a
 * start timestamp, the base package name used to build action strings, and a cached version name.
 * It also creates the Facebook SDK objects on request. It builds pending intents that start
 * activities by action name.
 */
package app.droid.lib;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.Session;
import com.facebook.android.Facebook;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Logger;

public class QrdLibApplication extends Application {
    private static Application instance;
    public static long startTime = 0;
    /** When the last camera scan screen was opened. */
    public static long scanStartTime = 0;
    private static String appVersion;
    private static String packageName = "la.droid.qr";
    public Facebook facebook;
    public String facebookAppId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = System.currentTimeMillis();
    }

    /**
     * Returns true only when the application exists, a start time is set and more than 2500 ms
     * have passed. Otherwise the start time is cleared, so later calls return false until
     * startTime is set again. For example, a first call at 1000 ms returns false, and a call at
     * 3000 ms then still returns false; a first call at 3000 ms returns true and keeps doing so.
     */
    public static boolean isTimedOut() {
        boolean timedOut = false;
        if (instance != null && startTime != 0 &&
                System.currentTimeMillis() - startTime > 2500) {
            timedOut = true;
        }
        if (!timedOut) {
            // reset hasta la proxima
            startTime = 0;
        }
        return timedOut;
    }

    public static String getBasePackage() {
        return packageName;
    }

    public static String getVersionName(Context context) {
        // The version name is read once and cached. A failed read leaves it null, so the next call
        // tries again, and callers get "" instead of null.
        if (appVersion == null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (Exception e) {
                appVersion = null;
            }
        }
        return appVersion == null ? "" : appVersion;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * The app variant is told by its base package (the paid one contains "priva").
     */
    public static String getAppVariant() {
        return getBasePackage();
    }

    /**
     * The app's own key: the fingerprint of the certificate it is signed with, "" before the
     * application is created or when it can't be read.
     */
    public static String getKey() {
        String key = instance == null ? null
                : Logger.getPackageSignature(instance.getPackageManager(), instance.getPackageName());
        return key == null ? "" : key;
    }

    public static void setPackageName(String name) {
        CommonUtil.logMessage("QrdLibApplication", "setPackageName " + name);
        // From here on, getBasePackage, getAppVariant and the pending-intent actions all use the
        // new name.
        packageName = name;
    }

    public void initFacebook(String appId) {
        facebookAppId = appId;
        facebook = new Facebook(facebookAppId);
        // The same app id feeds both the older Facebook object and the active Session, so both SDK
        // entry points use one app.
        Session.setActiveSession(new Session.Builder(this).setApplicationId(facebookAppId).build());
    }

    public Facebook getFacebook() {
        return facebook;
    }

    public static PendingIntent getActionPendingIntent(Context context, String action, int code) {
        // The action is the base package plus a suffix; for example, "la.droid.qr" and "SCAN" give
        // "la.droid.qr.SCAN". NEW_TASK lets the activity start from outside any existing activity
        // task.
        Intent intent = new Intent(getBasePackage() + "." + action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, code, intent, 0);
    }
}
