/*
 * Holds the SDK's app-wide settings in static fields and pulls the per-application configuration
 * from the server into shared preferences. The host app sets keys, the server URL and flags here,
 * and they stay in memory. getServerConfiguration reads a JSON object from the client held by
 * MelrerelManager. It stores each value through MelrerelManager.setConfiguration under the key
 * constants declared below, and MelrerelManager's getters read them back from there.
 * MelrerelManager's client and context must be set before getServerConfiguration runs.
 */
package com.melrerel;

import com.melrerel.utils.Utils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Configuration {
	private static String AppSDKKey = null;
	private static String AppSecretKey = null;
	protected static String AppVersion = null;
	public static String AppClientVersion = null;
	private static String AppDefaultActivityClass = null;
	private static boolean MelrerelInboxEnable = true;//Default MessageBox Enable

	protected static long AppInboxMessageTimeout = 1000;

    /**
     * Key names shared by the server's JSON fields and the shared-preferences entries;
     * PUSH_ENABLED, SOUND_ENABLED and VIBRATE_ENABLED appear only as preference keys in the shown
     * code.
     */
    public static final String APP_ID = "AppID";
	public static final String PROJECT_ID = "projectId";
	public static final String MAILBOX_TITLE = "mailboxTitle";
	public static final String RTL = "RTL";
	public static final String MORE_APPS_ENABLED = "moreAppsEnabled";
	public static final String FEEDBACK_ENABLED = "feedbackEnabled";
	public static final String PUSH_ENABLED = "pushEnabled";
	public static final String SOUND_ENABLED = "soundEnabled";
	public static final String VIBRATE_ENABLED = "vibrateEnabled";

	
	/**
	 * @return the appInboxMessageTimeout
	 */
	public static long GetAppInboxMessageTimeout() {
		return AppInboxMessageTimeout;
	}

	public static String GetAppSDKKey() {
		return AppSDKKey;
	}

	public static String GetAppSecretKey() {
		return AppSecretKey;
	}

	/**
	 * @param appSDKKey the appSDKKey to set
	 */
	public static void SetAppSDKKey(String appSDKKey) {
		// A null key is logged and ignored, so the previous value stays; otherwise surrounding
		// whitespace is trimmed before storing.
		if(appSDKKey != null){
			AppSDKKey = appSDKKey.trim();
		}
		else{
			Utils.Log("Invalid "+"SetAppSDKKey");
		}
	}

	/**
	 * @param appSecretKey the appSecretKey to set
	 */
	public static void SetAppSecretKey(String appSecretKey) {
		// Same rule as the SDK key: null keeps the old value, anything else is stored trimmed.
		if(appSecretKey != null){
			AppSecretKey = appSecretKey.trim();
		}
		else{
			Utils.Log("Invalid "+"SetAppSecretKey");
		}
	}

	/**
	 * @param serverUrl the server's base URL, ending in a slash (the API, feedback and more-apps
	 * pages are below it)
	 */
	public static void SetServerUrl(String serverUrl) {
		MelrerelManager.setBaseUrl(serverUrl);
	}

	public static String GetAppVersion() {
		return AppVersion;
	}
	
	public static String GetAppDefaultActivityClass() {
		return AppDefaultActivityClass;
	}
	
	@SuppressWarnings("unused")
	public static void SetAppDefaultActivityClass(String appDefaultActivityClass) {
		Configuration.AppDefaultActivityClass = appDefaultActivityClass;
	}
		
	/**
	 * Inverse view of MelrerelInboxEnable. Both setters write the same flag.
	 */
	public static boolean GetAppNoInbox() {
		return !MelrerelInboxEnable;
	}

	@SuppressWarnings("unused")
	public static void SetAppNoInbox(boolean appNoInbox) {
		Configuration.SetMelrerelInboxEnable(!appNoInbox);
	}

	public static boolean GetMelrerelInboxEnable() {
		return MelrerelInboxEnable;
	}

	public static void SetMelrerelInboxEnable(boolean enableInbox) {
		Configuration.MelrerelInboxEnable = enableInbox;
	}
	
	/**
	 * Returns true only when the server sent a configuration and every field below was present
	 * with the expected type. A null response or any JSONException leaves the stored preferences
	 * as they were and returns false. A missing client raises MelrerelClientException from
	 * getClient instead of returning false.
	 */
	public boolean getServerConfiguration() throws MelrerelClientException {
		boolean rc = false;
		
		JSONObject jo_appConf = null;

		try {
			jo_appConf = MelrerelManager.getClient().getApplicationConfiguration();
			
			if(jo_appConf != null) {
				// All fields are read before anything is written, so a missing or mistyped field
				// aborts before any preference changes rather than leaving a partial update.
				Long appId = jo_appConf.getLong(APP_ID);
				String inboxTitle = jo_appConf.getString(MAILBOX_TITLE); // assumed a string
				boolean rtl_enabled = jo_appConf.getBoolean(RTL);
				boolean moreApps_enabled = jo_appConf.getBoolean(MORE_APPS_ENABLED);
				boolean feedback_enabled = jo_appConf.getBoolean(FEEDBACK_ENABLED);

				JSONObject jo_android = jo_appConf.getJSONObject("android");
				String sid = jo_android.getString(PROJECT_ID);				

				MelrerelManager.setConfiguration(APP_ID,  appId);
				MelrerelManager.setConfiguration(MAILBOX_TITLE,  inboxTitle);
				MelrerelManager.setConfiguration(RTL,  rtl_enabled);
				MelrerelManager.setConfiguration(MORE_APPS_ENABLED,  moreApps_enabled);
				MelrerelManager.setConfiguration(FEEDBACK_ENABLED,  feedback_enabled);
				MelrerelManager.setConfiguration(PROJECT_ID, sid);
				rc = true;
				// Stored only after the values; MelrerelManager.timeToUpdateConfiguration measures
				// its 12-hour interval from this timestamp.
				MelrerelManager.setConfiguration("configuration_values_timestamp", new Date().getTime());
			} 
		} catch(JSONException e) {
			/* use default values in shared preferences */
			Utils.Debug("getServerConfiguration error - using default values");
			Utils.DebugException(e);
		}

		return rc;
	}
	
	/**
	 * Instance method writing a static field: a version code of 6 becomes the string "6", which
	 * reRegisterDevice compares with the stored registration value.
	 */
	public void setAppVersion(int version_code) {
		AppVersion = String.valueOf(version_code);
	}
	
	public static void setAppClientVersion(String version) {
		Configuration.AppClientVersion = version;
	}
	
	public static String getAppClientVersion() {
		return AppClientVersion;
	}
}
