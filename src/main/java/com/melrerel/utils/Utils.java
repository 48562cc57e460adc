package com.melrerel.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.melrerel.MelrerelManager;

/**
 * The SDK's log. Log and Error always write; Debug and DebugException write only while the
 * manager's debug flag is on, which setupLogger turns on for a debuggable host app.
 */
public class Utils {
	private static final String TAG = "Melrerel";

	public static void setupLogger() {
		ApplicationInfo info = MelrerelManager.getContext().getApplicationInfo();
		MelrerelManager.setDebug((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	}

	public static void Debug(String message) {
		if (MelrerelManager.isDebug()) {
			Log.d(TAG, message);
		}
	}

	public static void DebugException(Throwable e) {
		if (MelrerelManager.isDebug()) {
			Log.d(TAG, String.valueOf(e.getMessage()), e);
		}
	}

	public static void Log(String message) {
		Log.i(TAG, message);
	}

	public static void Error(String message) {
		Log.e(TAG, message);
	}
}
