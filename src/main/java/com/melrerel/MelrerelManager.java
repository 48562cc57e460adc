/*
 * Central static hub of the SDK, keeping the application context, server client, database helper
 * and resolved resource ids in static fields that the other methods read. Settings live in the
 * app's private shared preferences named after the package. They are written through
 * setConfiguration and read by the typed getters, with Configuration supplying the keys and
 * host-app values. Session timing stores start and stop timestamps there, and
 * reportApplicationActive turns the previous pair into a duration for the client. reRegisterDevice
 * compares stored registration values with the current device state to decide whether to register
 * again. The context must be set, for example through getSharedPreferences(Context), before the
 * no-argument helpers run, and setClient must precede any call that reaches getClient.
 */
package com.melrerel;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.melrerel.connection.MelrerelClient;
import com.melrerel.inbox.DatabaseHelper;
import com.melrerel.utils.ObjectSerializer;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("DefaultLocale")
public class MelrerelManager{

	private static final int MESSAGE_LOAD_TRY_NUMBER = 3;
	private static final int MESSAGE_LOAD_TRY_WAIT = 1000;
	private static final String TAG = "MelrerelManager";
	private static final int CONNECTION_TIMEOUT = 10000;
	public static final String VERSION = "1.23";
	public static final int VERSION_CODE = 6;
	public static final String LAYOUT_PREFIX = "melrerel";
	public static final String LAYOUT_DEFAULT_PREFIX = "default";
	public static final String LAYOUT_CUSTOM_PREFIX = "custom";
	public static final String REGISTERED_ON_MELREREL = "REGISTERED_ON_MELREREL";
	public static final String INBOX_UPDATED = "MELREREL_INBOX_UPDATE";
	public static final String INBOX_STATUS = "MELREREL_INBOX_STATUS";
	
	/**
	 * Replaced on every getSharedPreferences(Context) call; preferences, resources, the database
	 * helper and notifications all resolve through it.
	 */
	static Context mContext;
	static Context mSDKContext;
	static Configuration mConfiguration;
	/**
	 * Cache from a bare resource name such as "icon" to the id found by getIdentifier or
	 * getSimpleIdentifier; filled by getLayoutIds and read by getResourceId.
	 */
	static HashMap<String, Integer> layoutResources = new HashMap<String, Integer>();
	private static DatabaseHelper databaseHelper;
	private static MelrerelClient client;
	private static long mOldTimeInAppT0;
	private static long mOldTimeInAppT1;
	private static boolean DEBUG = false;
	/**
	 * The three derived URLs are computed from this initial value once at class load, so assigning
	 * baseUrl alone leaves them stale; setBaseUrl rebuilds all of them together.
	 */
	public static String baseUrl= "https://saas.melrerel.com/";
	private static String url=baseUrl+"api/";
	public static String feedbackUrl = baseUrl+"AppBoxWebClient/feedback/feedback.aspx";
	public static String moreAppsUrl = baseUrl+"/MoreApps/";
	static boolean mReady = false;

	/**
	 * Points the SDK at another server: baseUrl and the URLs built from it.
	 */
	static void setBaseUrl(String base) {
		baseUrl = base;
		url = baseUrl + "api/";
		feedbackUrl = baseUrl + "AppBoxWebClient/feedback/feedback.aspx";
		moreAppsUrl = baseUrl + "/MoreApps/";
	}
	private static Melrerel mApi;

	public static boolean isDebug() {
		return DEBUG;
	}
	
	/**
	 * Returns the flag's prior value so a caller can restore it afterwards.
	 */
	public static boolean setDebug( boolean debug){
		boolean prev = DEBUG;
		DEBUG = debug;
		return prev;
	}
	
	/**
	 * @return the melrerel's api
	 */
	public static Melrerel getApi() {
		return mApi;
	}
	
	public static DatabaseHelper getHelper() {
		// Created lazily from mContext on first use and then reused.
		if(databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
		}
		return databaseHelper;
	}
	
	/**
	 * Reads the project id stored by getServerConfiguration; an empty string means none has been
	 * stored yet.
	 */
	public static String getSenderId() {
		String Id = null;
		if(getSharedPreferences() != null)
			Id = getSharedPreferences().getString(Configuration.PROJECT_ID, "");
		Utils.Debug("DEBUG - getSenderId1 = " + Id);
		return Id;
	}

	/**
	 * Same lookup, but through getSharedPreferences(Context) it also makes context the shared
	 * mContext.
	 */
	public static String getSenderId(Context context) {
		String Id = null;
		Id = getSharedPreferences(context).getString(Configuration.PROJECT_ID, "");
		Utils.Debug("DEBUG - getSenderId2 = " + Id);
		return Id;
	}
	
	/**
	 * Besides returning the package-named private preferences, this records ctx as mContext, which
	 * is what makes the no-argument helpers usable.
	 */
	public static SharedPreferences getSharedPreferences(Context ctx){
		mContext = ctx;
		return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSharedPreferences(){
		return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
	}

	public static Context getContext() {
		return mContext;
	}
	
	public static String getFeedbackUrl(){
		return feedbackUrl;
	}
	
	public static String getMoreAppsUrl(){
		return moreAppsUrl;
	}

	public static long getAppInboxMessageTimeout() {
		return Configuration.GetAppInboxMessageTimeout();
	}
	
	public static String getAppSDKId() {
		return Configuration.GetAppSDKKey();
	}
	
	public static String getAppVersion() {
		return Configuration.GetAppVersion();
	}
	
	public static String getAppClientVersion() {
		return Configuration.getAppClientVersion();
	}
	
	public static int getInboxListItemView(){
		return getResourceId("inbox_list_item_view");
	}

	/**
	 * Posts a notification whose tap opens notificationIntent; the ticker falls back to the
	 * message when null, and the long id is cast to int, keeping only its low 32 bits.
	 */
	@SuppressLint("DefaultLocale")
	public static void SendNotification(long id,String title, String ticker, String message, String sound, Intent notificationIntent)
	{
		NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
				
		Notification notification = new Notification(
				getResourceId("icon"),
				ticker != null ? ticker : message, when);
		
		Context context = mContext.getApplicationContext();

		// A time-based action makes each intent distinct under Intent equality, so
		// FLAG_UPDATE_CURRENT yields a new PendingIntent instead of overwriting the extras of one
		// held by an earlier notification.
		notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
		notificationIntent.putExtra("OPENED_FROM_NOTIFICATION", true);
		
		PendingIntent contentIntent;
		
		contentIntent = PendingIntent.getActivity(
					mContext, 
					0, 
					notificationIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT
				);

		notification.setLatestEventInfo(context, title, message,contentIntent);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Sound names map to raw resources: "Chime.MP3" becomes "chime", and then a raw resource
		// URI for "chime" in the app's package; a name without a dot is only lowercased.
		if(isSoundEnabled() && sound != null) {
		
			String soundName = sound.toLowerCase();
			if (soundName.contains(".")) {
				// strip the file extension from the sound name
				soundName = soundName.substring(0, soundName.lastIndexOf('.'));
				soundName = soundName.toLowerCase();
			}
			Uri soundUri = Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/" + soundName);
			notification.sound = soundUri;
		}
		// Sound and vibration each follow their stored preference, both defaulting to on.
		if(isVibrateEnabled())
			notification.defaults |= Notification.DEFAULT_VIBRATE;

		notifyManager.notify((int) id, notification);

	}
	
	public static String getmAppSecret(){
		return Configuration.GetAppSecretKey();
	}
	
	public static String GetUrl()
	{
		return url;
	}
	
	public static boolean getServerApplicationConfiguration() throws MelrerelClientException {
		return mConfiguration.getServerConfiguration();
	}
	
	/**
	 * Dispatches on the runtime type: String, Boolean, Integer and Long use the matching editor
	 * call, and an ArrayList is serialized to a string by ObjectSerializer. Any other type,
	 * including null, returns false without committing; otherwise the result is commit()'s
	 * synchronous success flag.
	 */
	public static boolean setConfiguration(String name, Object value){
		boolean rc = true;
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		
		if (value instanceof String) {
			editor.putString(name, (String)value);
		} else if (value instanceof Boolean){
			editor.putBoolean(name, (Boolean)value);
		} else if (value instanceof Integer) {
			editor.putInt(name, (Integer)value);
		} else if (value instanceof Long){
			editor.putLong(name, (Long)value);
		} else if (value instanceof ArrayList) {
			try {
				editor.putString(name, ObjectSerializer.serialize((ArrayList) value));
			} catch (IOException e) {
				rc = false;
				Utils.Log("Failed saving ArrayList in setConfiguration");
			}
		} else {
			rc = false;
		}
		
		if (rc) {
			rc = editor.commit();
		}
		
		return rc;
	}
	
	public static boolean removeConfiguration(String name){
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		
		editor.remove(name);
		return editor.commit();
	}
	
	
	/**
	 * These getters fall back to a default (0, empty string or false) until getServerConfiguration
	 * has stored the value.
	 */
	public static Long getAppId(){
		return getSharedPreferences().getLong(Configuration.APP_ID, 0);
	}

	public static String getInboxTitle(){
		return getSharedPreferences().getString(Configuration.MAILBOX_TITLE, "");
	}
	
	public static boolean isFeedbackEnabled(){
		return getSharedPreferences().getBoolean(Configuration.FEEDBACK_ENABLED, false);
	}
	
	public static boolean isMoreAppsEnabled(){
		return getSharedPreferences().getBoolean(Configuration.MORE_APPS_ENABLED, false);
	}
	
	public static String getDeviceID(){
		String deviceid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// An absent ANDROID_ID becomes an empty string, so reRegisterDevice compares against a
		// non-null key.
		return deviceid == null? "" : deviceid;
	}

	public static void setReady(Boolean ready){
		mReady = ready;
	}

	/**
	 * Sets timeInAppT0, the start time of the session
	 */
	public static void setTimeInAppT0() {
		setTimeInApp("TimeInAppT0");
		Utils.Debug("Set start time to " + getSharedPreferences().getLong("TimeInAppT0", 0));
	}

	/**
	 * Sets timeInAppT1, the end time of the session
	 */
	public static void setTimeInAppT1() {
		setTimeInApp("TimeInAppT1");
		Utils.Debug("Set stop time to " + getSharedPreferences().getLong("TimeInAppT1", 0));
	}

	/**
	 * Stores the current wall-clock time in milliseconds as a Long preference under name.
	 */
	public static void setTimeInApp(String name) {
		MelrerelManager.setConfiguration(name, new Date().getTime());
	}
	
	/**
	 * Loads the previous session's stamps into the static fields; 0 means that stamp was never
	 * written.
	 */
	public static void getOldTimeInApp() {
		mOldTimeInAppT0 = getSharedPreferences().getLong("TimeInAppT0", 0);
		mOldTimeInAppT1 = getSharedPreferences().getLong("TimeInAppT1", 0);
		Utils.Debug("loaded t0 = " + mOldTimeInAppT0 + ", t1 = " + mOldTimeInAppT1);
	}
	
	public static String getAppName() {
		String appName = null;
		// Resolves app_name through the resource cache; a NullPointerException on the way is
		// logged and null is returned.
		try{
			appName = getContext().getResources().getString(getResourceId("app_name"));
		}catch(NullPointerException e){
			Log.e(TAG, e.getMessage());
		}
		return appName;
	}
	

	/**
	 * Reports the time spent in the previous session to the server and
	 * marks the start of a new session.
	 * @throws MelrerelClientException 
	 */
	public static boolean reportApplicationActive() throws MelrerelClientException {
		long pastActiveTime;
		// Order matters: the old stamps must be read before setTimeInAppT0 overwrites T0 with the
		// current time, or the duration would be measured against the new session.
		getOldTimeInApp();
		setTimeInAppT0();
		// Example: T0 = 1,000,000 and T1 = 1,060,000 give 60,000 ms. A missing stamp, or a stop
		// time older than the start as when the last session wrote T0 but no later T1, reports 0.
		pastActiveTime = mOldTimeInAppT1 - mOldTimeInAppT0;
		Utils.Debug("Calculated time in app from : mOldTimeInAppT1 = " + mOldTimeInAppT1 + ", mOldTimeInAppT0 = " + mOldTimeInAppT0 + ", timeInApp = " + pastActiveTime);
		if (mOldTimeInAppT1 == 0 || mOldTimeInAppT0 == 0 || pastActiveTime < 0)	{	// sanity check
			pastActiveTime = 0;
		}
		return getClient().reportApplicationActive(pastActiveTime);		
	}
	
	/**
	 * Resolves every resource the SDK's screens need and caches each id. The first missing one
	 * throws, stops the remaining lookups, logs its type and name and makes the result false. Ids
	 * found before it stay cached.
	 */
	protected static boolean getLayoutIds()
	{
		boolean res = true;
		try
		{			
			getIdentifier("inbox_list_item_view", "layout");
			getIdentifier("feedback_layout", "layout");
			getIdentifier("feedback_progress_bar", "id");
			getIdentifier("feedback_webview", "id");
			getIdentifier("feedback_error_message", "id");
			getIdentifier("moreapps_layout", "layout");
			getIdentifier("moreapps_progress_bar", "id");
			getIdentifier("moreapps_webview", "id");
			getIdentifier("moreapps_error_message", "id");
			getIdentifier("inbox_message", "layout");
			getIdentifier("inbox_message_progress_bar", "id");
			getIdentifier("inbox_message_error_message", "id");
			getIdentifier("inbox_message_webview", "id");
	        getIdentifier("inbox_layout", "layout");
	        getIdentifier("inbox_list", "id");
	        getIdentifier("delete_button", "id");
	        getIdentifier("inbox_title", "id");
	        getIdentifier("inbox_message_date", "id");
	        getIdentifier("inbox_message_title", "id");
	        getIdentifier("inbox_message_description", "id");
	        getIdentifier("inbox_message_layout", "id");
	        getIdentifier("inbox_message_read_color", "color");
	        getIdentifier("inbox_message_read_backgound_color", "color");
	        getIdentifier("inbox_message_content_read_color", "color");
	        getIdentifier("inbox_message_unread_color", "color");
	        getIdentifier("inbox_message_unread_backgound_color", "color");
	        getIdentifier("inbox_message_content_unread_color", "color");
	        getIdentifier("inbox_message_pressed_color", "color");
	        getIdentifier("inbox_message_pressed_backgound_color", "color");
	        getIdentifier("inbox_message_content_pressed_color", "color");
	        getIdentifier("empty_inbox", "id");
	        getIdentifier("icon", "drawable");
	        getIdentifier("pull_to_refresh_header", "layout");
	        getIdentifier("pull_to_refresh_progress", "id");
	        getIdentifier("pull_to_refresh_image", "id");
	        getIdentifier("pull_to_refresh_text", "id");
	        getIdentifier("pull_to_refresh_updated_at", "id");	        
			getSimpleIdentifier("app_name", "string");
			getSimpleIdentifier("inbox_buttons", "id");
			getSimpleIdentifier("separator", "id");
			getSimpleIdentifier("feedback_button", "id");
			getSimpleIdentifier("moreapps_button", "id");
			getSimpleIdentifier("pressed", "color");
		}
		catch (IdentifierNotFoundException e) {	
			Utils.Log("Melrerel layout problem. Could not find resource from type " + e.type + " named " + e.id);				
			Utils.Log("Please read documentation regarding to resources requirements");
			res = false;
		}

		
		return res;
	}

	/**
	 * Looks up only the exact name, with no melrerel_custom_ or melrerel_default_ variants.
	 */
	private static int getSimpleIdentifier(String id, String type) throws IdentifierNotFoundException {
		// Resources.getIdentifier returns 0 for an unknown name, which becomes an exception
		// carrying the type and name.
		int layoutId = getContext().getResources().getIdentifier(id, type, getContext().getPackageName());
		
		if (layoutId == 0)
		{
			throw new IdentifierNotFoundException("Identifier not found", type, id);
		}
		
		layoutResources.put(id, layoutId);
		return layoutId;
	}
	/**
	 * For an id such as "icon", melrerel_custom_icon is preferred over melrerel_default_icon. The
	 * result is cached under the bare id.
	 */
	private static int getIdentifier(String id, String type) throws IdentifierNotFoundException 
	{
		// Example for ("feedback_layout", "layout"): melrerel_custom_feedback_layout is tried,
		// then melrerel_default_feedback_layout, and if neither exists the lookup throws.
		String defaultId = LAYOUT_PREFIX + "_" + LAYOUT_DEFAULT_PREFIX + "_" + id;
		String prefferedId = LAYOUT_PREFIX + "_" + LAYOUT_CUSTOM_PREFIX + "_" + id;		

		Resources resources = getContext().getResources();
		int layoutId = resources.getIdentifier(prefferedId, type, getContext().getPackageName());

		if (layoutId == 0)
		{	
			layoutId = resources.getIdentifier(defaultId, type, getContext().getPackageName());
		}

		if (layoutId == 0)
		{
			throw new IdentifierNotFoundException("Identifier not found", type, id);
		}
		layoutResources.put(id, layoutId);
		return layoutId;
	}
	public static Integer getResourceId(String id)
	{
		Integer res = null;

		// A miss runs the whole getLayoutIds pass rather than one lookup, so the first miss fills
		// the cache. A name still absent afterwards, or one outside getLayoutIds' list, yields
		// null.
		if (!layoutResources.containsKey(id) || layoutResources.get(id) == null)
		{
			getLayoutIds();

			if (layoutResources.containsKey(id) && layoutResources.get(id) != null)
				res = layoutResources.get(id);
		}
		else
		{
			res = layoutResources.get(id);
		}

		return res;
	}
	
	/**
	 * Re-registers the device if the stored registration values (app client version,
	 * screen, etc.) differ from the current ones or the installation files were updated.
	 * @return the registration result if re-registration was attempted, true otherwise
	 * @throws MelrerelClientException 
	 */
	public static boolean reRegisterDevice() 
		throws MelrerelClientException 
	{
		boolean res = true;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		TimeZone tz = TimeZone.getDefault();
		Locale loc = Locale.getDefault();
		SharedPreferences prefs = getSharedPreferences();
		
		// Only a device already marked registered is checked; otherwise nothing is sent and the
		// result stays true.
		if (prefs.getBoolean(REGISTERED_ON_MELREREL, false))
		{
			// get values from SharedPreferences values
			String key = prefs.getString("registration_values_key", "");
			String pt = prefs.getString("registration_values_pt", "");
			String apv = prefs.getString("registration_values_apv", "");
			String apcv = prefs.getString("registration_values_apcv", "");
			String ht = prefs.getString("registration_values_ht", "");
			String onm = prefs.getString("registration_values_onm", "");
			Integer onu = prefs.getInt("registration_values_onu", 0);
			String cl = prefs.getString("registration_values_cl", "");
			String tzn = prefs.getString("registration_values_tzn", "");
			Integer tzs = prefs.getInt("registration_values_tzs", 0);
			String pl = prefs.getString("registration_values_platform", "");
			String res_s = prefs.getString("registration_values_resolution", "");
			Integer density_s = prefs.getInt("registration_values_density", 0);
			boolean dp = prefs.getBoolean("registration_values_doPush", true);
			boolean ds = prefs.getBoolean("registration_values_doSound", true);
			boolean dv = prefs.getBoolean("registration_values_doVib", true);
			
			// get real values
			String _key = getDeviceID();
			String _pt = GCMRegistrar.getRegistrationId(getContext());
			String _apv = getAppVersion();
			String _apcv = getAppClientVersion();
			// Resolution is kept as width x height in pixels, e.g. "1080x1920", matching the
			// stored string form.
			String _res = Integer.toString(dm.widthPixels) + "x" + Integer.toString(dm.heightPixels);
			
			Long modificationDate = prefs.getLong("registration_values_timestamp", 0);
			Long installTime = 0L;

			PackageManager pManager = getContext().getPackageManager();
			ApplicationInfo appinfo;
			try {
				appinfo = pManager.getApplicationInfo(getContext().getPackageName(), 0);
				File file = new File(appinfo.sourceDir);
				// The installed APK file's modification time stands for the install or update
				// time; a value newer than the stored registration timestamp forces
				// re-registration.
				installTime = file.lastModified();
			} catch (PackageManager.NameNotFoundException e) {
				Utils.Debug("reRegisterDevice error: failed to get package file timestamp, hence re-registration will occour");
				Utils.DebugException(e);
				// Zeroing the timestamp makes the first condition below true, so a failed package
				// lookup re-registers.
				modificationDate = 0L;
			}
			
			// Any single difference triggers registration. The time-zone value is raw offset plus
			// DST savings in seconds: 7,200,000 + 3,600,000 ms gives 10800, whether or not DST is
			// in effect now. The push, sound and vibrate flags are compared too, so changing them
			// through the setters below leads to re-registration on the next call.
			if (modificationDate == 0 ||
					installTime > modificationDate ||
					!key.equals(_key) ||
					!pt.equals(_pt) ||
					!apv.equals(_apv) ||
					!apcv.equals(_apcv) ||
					!ht.equals(Build.MODEL) ||
					!onm.equals(Build.VERSION.RELEASE) ||
					Build.VERSION.SDK_INT != onu ||
					!cl.equals(loc.toString()) ||
					!tzn.equals(tz.getID()) ||
					(tz.getRawOffset() / 1000) + (tz.getDSTSavings() / 1000) != tzs ||
					!"Android".equals(pl) || 
					!_res.equals(res_s) || 
					dm.densityDpi != density_s || 
					dp != isPushEnabled() || 
					ds != isSoundEnabled() || 
					dv != isVibrateEnabled())
			{
				// The result becomes registerDevice's answer, sent with the current GCM
				// registration id.
				res  = false;
				
				Utils.Debug("reRegisterDevice due to change in registration values or update of installation files");


				if (getClient() != null) {
					res = (getClient().registerDevice(_pt));
				}
			}
		}
		
		return res;
	}
	
	/**
	 * True once more than 12 hours (43,200,000 ms) have passed since getServerConfiguration stored
	 * its timestamp; with none stored, the delta is the whole epoch time, so the first call
	 * returns true.
	 */
	public static boolean timeToUpdateConfiguration() {
		boolean rc = false;

		SharedPreferences prefs = getSharedPreferences();
		long lastTimestamp = prefs.getLong("configuration_values_timestamp", 0);
		long delta = new Date().getTime() - lastTimestamp;
		
		// 12 hours delta
		if (delta > 1000 * 60 * 60 * 12) {
			rc = true;
		}

		return rc;
	}

	/**
	 * Return the global client object
	 * @return the client
	 * @throws MelrerelClientException if no client has been set
	 */
	public static MelrerelClient getClient()
			throws MelrerelClientException {
		if(client == null)
			throw new MelrerelClientException();
		
		return client;
	}
	
	/**
	 * Set the global client instance
	 */
	public static void setClient(MelrerelClient client){

		MelrerelManager.client = client;
	}
	
	public static int getConnectionTimeout(){
		return CONNECTION_TIMEOUT; 
	}
	
	public static int getMessageLoadTries() {
		return MESSAGE_LOAD_TRY_NUMBER;
	}
	
	public static int getMessageLoadWait() {
		return MESSAGE_LOAD_TRY_WAIT;
	}
	
	/**
	 * Push, sound and vibrate default to enabled when never set; the instance setters below write
	 * the same keys.
	 */
	public static boolean isPushEnabled(){
		return getSharedPreferences().getBoolean(Configuration.PUSH_ENABLED, true);
	}
	
	public static boolean isSoundEnabled(){
		return getSharedPreferences().getBoolean(Configuration.SOUND_ENABLED, true);
	}
	
	public static boolean isVibrateEnabled(){
		return getSharedPreferences().getBoolean(Configuration.VIBRATE_ENABLED, true);
	}
	
	public void SetPushEnabled(boolean bool){
		MelrerelManager.setConfiguration(Configuration.PUSH_ENABLED, bool);
	}
	
	public void SetSoundEnabled(boolean bool){
		MelrerelManager.setConfiguration(Configuration.SOUND_ENABLED, bool);
	}
	
	public void SetVibrateEnabled(boolean bool){
		MelrerelManager.setConfiguration(Configuration.VIBRATE_ENABLED, bool);
	}

}
