package la.droid.lib.comun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.droid.lib.Preferencias;
import app.droid.lib.StringIds2;
import la.droid.lib.ZXingScan;

/**
 * The helpers of the la.droid.lib screens under the names they call them; each one is the
 * CommonUtil helper of the same job.
 */
public class Logger {

	public static void log(String tag, String msg) {
		CommonUtil.logMessage(tag, msg);
	}

	public static void log(String tag, String msg, Throwable e) {
		CommonUtil.logMessage(tag, msg + (e == null ? "" : "\n" + Log.getStackTraceString(e)));
	}

	public static void debug(String tag, String msg) {
		CommonUtil.logMessage(tag, msg);
	}

	public static void error(String tag, String msg, Exception e) {
		CommonUtil.logError(tag, msg, e);
	}

	public static void logError(String tag, String msg, Exception e) {
		CommonUtil.logError(tag, msg, e);
	}

	public static void toast(Context context, int stringId, int duration) {
		CommonUtil.showToastResource(context, stringId, duration);
	}

	public static void showToast(Context context, int stringId, int duration) {
		CommonUtil.showToastResource(context, stringId, duration);
	}

	public static void toast(Context context, String text, int duration) {
		CommonUtil.showToastWithDuration(context, text, duration);
	}

	public static void toast(Context context, String text) {
		CommonUtil.showLongToast(context, text);
	}

	public static AlertDialog.Builder dialogBuilder(Context context) {
		return CommonUtil.createAlertBuilder(context);
	}

	public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
		CommonUtil.executeAsyncTask(task, params);
	}

	public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		CommonUtil.executeAsyncTask(task, params);
	}

	public static String hash(String text) {
		return CommonUtil.md5(text);
	}

	/**
	 * A number from the digits of the text, -1 when it has none.
	 */
	public static int parseInt(String text) {
		return CommonUtil.parseDigits(text);
	}

	public static boolean canChangeOrientation(Activity activity) {
		return Preferencias.isOrientationSupported();
	}

	public static boolean isOrientationAllowed(Activity activity) {
		return Preferencias.isOrientationSupported();
	}

	public static boolean supportsTextSelection() {
		return CommonUtil.isHoneycombOrLater();
	}

	/* Analytics: the sessions, screens and events go to the same analytics service as CommonUtil's. */

	public static void startSession(Context context) {
		CommonUtil.startFlurrySession(context);
	}

	public static void endSession(Context context) {
		CommonUtil.endFlurrySession(context);
	}

	public static void onActivityStart(Context context) {
		CommonUtil.startFlurrySession(context);
	}

	public static void onActivityStop(Context context) {
		CommonUtil.endFlurrySession(context);
	}

	public static void activityStart(Context context) {
		CommonUtil.startFlurrySession(context);
	}

	public static void activityStop(Context context) {
		CommonUtil.endFlurrySession(context);
	}

	public static void logEvent(String key, boolean timed) {
		CommonUtil.logFlurryEventTimed(key, timed);
	}

	public static void endTimedEvent(String key) {
		CommonUtil.endFlurryTimedEvent(key);
	}

	public static void logScreen(String name) {
		CommonUtil.logFlurryEvent(name);
	}

	public static void trackScreen(String name) {
		CommonUtil.logFlurryEvent(name);
	}

	/**
	 * Prepares a screen that does not extend QrdLib the way QrdLib prepares its own.
	 */
	public static void setUp(Activity activity) {
		CommonUtil.initActivity(activity);
	}

	public static void init(Activity activity) {
		CommonUtil.initActivity(activity);
	}

	/**
	 * Version code of an installed package, 0 when it is not installed.
	 */
	public static int getPackageVersion(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getPackageSignature(PackageManager packageManager, String packageName) {
		return CommonUtil.getCertificateSha1(packageManager, packageName);
	}

	/**
	 * The key for the data this app encrypts for itself, derived from the seed alone so that every
	 * install of the app derives the same one.
	 */
	public static String getKey(Context context, String seed) {
		return CommonUtil.md5(seed);
	}

	/**
	 * Volume for the scan beep: 0 (no beep) unless the ringer is in normal mode, else the media
	 * volume as a fraction of its maximum.
	 */
	public static float getBeepVolume(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return 0.0f;
		}
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max <= 0 ? 0.0f : (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
	}

	/**
	 * Warns once that the camera has no autofocus, so close codes may not be read.
	 */
	public static void showNoAutofocusWarning(SharedPreferences prefs, Activity activity) {
		if (!prefs.getBoolean(ZXingScan.noAutofocusShownKey, false)) {
			prefs.edit().putBoolean(ZXingScan.noAutofocusShownKey, true).commit();
			CommonUtil.showToastResource(activity, StringIds2.noAutofocus, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Tells that the camera could not be opened; the dialog closes only through its button, which
	 * runs the callback.
	 */
	public static void showCameraError(Activity activity, DialogInterface.OnClickListener onClose) {
		dialogBuilder(activity).setTitle(StringIds2.appName).setMessage(StringIds2.cameraError)
				.setPositiveButton(StringIds2.accept, onClose).setCancelable(false).show();
	}
}
