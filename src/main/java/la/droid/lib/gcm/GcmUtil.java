/*
 * Keeps a device's push registration and inbox state in the app's private SharedPreferences and
 * exchanges messages with a remote message API over HTTP POST. registerOnServer has to succeed
 * first. It stores the server-assigned push id and salt, which sendMessage, getMessages and
 * buildPushKey then read to identify the device and sign requests. getMessages tracks the highest
 * message id it has seen, drops messages from locked authors, and records each author's reply key
 * so sendMessage can address them later. Network or parse failures are logged and become a false,
 * zero or empty result rather than an exception.
 */
package la.droid.lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.droid.lib.QrdLibApplication;
import la.droid.lib.R;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.HttpUploader;
import la.droid.lib.InboxUtil;
import la.droid.lib.InboxMessage2;
import la.droid.lib.zapper.model.InboxMessage;

public class GcmUtil {
	private Context context;

	/**
	 * Registration, sending and fetching all post to messageUrl, which is built from this base,
	 * plus one of the script names below.
	 */
	private final String baseUrl = "https://ssl.scanapp.example/";
	private final String apiUrl = baseUrl + "xqr/api/";
	private final String messageUrl = baseUrl + "message/";
	private final String registerScript = "register.php";
	private final String newMessageScript = "new_message2.php";
	private final String getMessagesScript = "get_messages.php";

	/**
	 * Opened in the constructor under the package name in private mode; every method of this class
	 * reads and writes its state here, so the class holds no other persistent data.
	 */
	private SharedPreferences preferences = null;

	public GcmUtil(Context context) {
		this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		this.context = context;
	}

	public void setRegistrationId(String registrationId) {
		this.preferences.edit().putString("registration_values_pt", registrationId).commit();
	}

	public boolean hasRegistrationId() {
		String register_id = getRegistrationId();
		return register_id != null && register_id.trim().length() > 0;
	}

	public int getPushId() {
		return preferences.getInt("la.droid.qr.push_id", 0);
	}

	/**
	 * Prefers the stored id. When that is missing or blank, it falls back to GCMRegistrar and
	 * caches any non-null result, so later calls skip the registrar. It can still return null or
	 * blank when neither source has an id.
	 */
	public String getRegistrationId() {
		String register_id = this.preferences.getString("registration_values_pt", null);
		if (register_id == null || register_id.trim().length() == 0) {
			register_id = GCMRegistrar.getRegistrationId(context);
			if (register_id != null) {
				this.preferences.edit().putString("registration_values_pt", register_id).commit();
			}
		}
		return register_id;
	}

	public void clearRegistrationId() {
		this.preferences.edit().remove("registration_values_pt").commit();
	}

	/**
	 * A push id of 0 means unregistered, so a device already registered gets true without any
	 * network call. A reply such as "42|abc" stores 42 as the push id and abc as the salt. A reply
	 * without a pipe, or any exception, leaves the preferences unchanged and returns false.
	 */
	public boolean registerOnServer() {
		boolean result = true;
		if (getPushId() == 0) {
			result = false;
			try {
				Hashtable<String, String> postData = new Hashtable<String, String>();
				postData.put(API_REGISTER_FIELD.APP_VERSION.value, QrdLibApplication.getAppVersion(context));
				postData.put(API_REGISTER_FIELD.DEVICE.value, Build.DEVICE);
				postData.put(API_REGISTER_FIELD.LANGUAGE.value, context.getString(R.string.idioma));
				postData.put(API_REGISTER_FIELD.MANUFACTURER.value, Build.MANUFACTURER);
				postData.put(API_REGISTER_FIELD.MODEL.value, Build.MODEL);
				postData.put(API_REGISTER_FIELD.OS_VERSION.value, "" + Build.VERSION.SDK_INT);
				postData.put(API_REGISTER_FIELD.PUSH.value, getRegistrationId());
				
				String status = HttpUploader.upload(messageUrl + registerScript, postData, new ArrayList<File>()).body.trim();
				if (status.length() > 0 && status.contains("|")) {
					String[] columns = status.split("\\|");
					// Integer.valueOf throws on a non-numeric first column, and a reply with
					// nothing after the pipe makes columns[1] throw. The catch below turns either
					// case into false.
					this.preferences.edit()
						.putInt("la.droid.qr.push_id", Integer.valueOf(columns[0]))
						.putString("la.droid.qr.push_salt", columns[1])
						.commit();
					result = true;
				}
			} catch (Exception e) {
				Logger.error("GcmUtil", "registerOnQRD", e);
			}
		}
		return result;
	}

	public void setUserLock(int userId, boolean isLocked) {
		Logger.debug("setUserLock", "" + userId + ": " + isLocked);
		this.preferences.edit().putBoolean("la.droid.qr.Inbox.lock_user_" + userId, isLocked).commit();
	}

	public boolean isUserLocked(int userId) {
		boolean isLocked = this.preferences.getBoolean("la.droid.qr.Inbox.lock_user_" + userId, false);
		Logger.debug("getUserLock", "" + userId + ": " + isLocked);
		return isLocked;
	}

	public void setUserKey(int userId, String key) {
		Logger.debug("GcmUtil", "setUserKey: " + userId);
		this.preferences.edit().putString("la.droid.qr.Inbox.key_user_" + userId, key).commit();
	}

	private String getUserKey(int userId) {
		return this.preferences.getString("la.droid.qr.Inbox.key_user_" + userId, "");
	}

	/**
	 * Returns the second pipe-separated column of the reply as an int, so "ok|7" gives 7. It
	 * returns 0 when the reply has no pipe or anything throws. The destination key is whatever
	 * getMessages last stored for that user, and it is empty if none was stored.
	 */
	public int sendMessage(InboxMessage2 message) {
		int result = 0;
		try {
			Hashtable<String, String> postData = new Hashtable<String, String>();
			postData.put(API_NEW_MESSAGE_FIELD.DEVICE.value, "" + this.preferences.getInt("la.droid.qr.push_id", 0));
			postData.put(API_NEW_MESSAGE_FIELD.MESSAGE_64.value, message.message);
			postData.put(API_NEW_MESSAGE_FIELD.RATING.value, "" + message.rating);

			// Calculamos el hash añadiendo la salt
			String hash = hashWithSalt(message.message);
			postData.put(API_NEW_MESSAGE_FIELD.HASH.value, hash);
			postData.put(API_NEW_MESSAGE_FIELD.DESTINATION.value, "" + message.destination);
			postData.put(API_NEW_MESSAGE_FIELD.DESTINATION_KEY.value, getUserKey(message.destination));
			postData.put(API_REGISTER_FIELD.LANGUAGE.value, context.getString(R.string.idioma));
			postData.put(API_REGISTER_FIELD.APP_VERSION.value, QrdLibApplication.getAppVersion(context));
			postData.put(API_REGISTER_FIELD.OS_VERSION.value, "" + Build.VERSION.SDK_INT);

			String status = HttpUploader.upload(messageUrl + newMessageScript, postData, new ArrayList<File>()).body.trim();
			if (status.length() > 0 && status.contains("|")) {
				String[] columns = status.split("\\|");
				result = Integer.valueOf(columns[1]);
			}
		} catch (Exception e) {
			Logger.error("GcmUtil", "sendMessage", e);
		}
		return result;
	}

	/**
	 * Only moves the stored id forward. Ids of zero or less, or not above the current value, are
	 * ignored, so a reply with older messages cannot rewind it.
	 */
	private void saveLastId(int lastId) {
		if (lastId > 0 && lastId > getLastId()) {
			this.preferences.edit().putInt("la.droid.qr.Inbox.last_id", lastId).commit();
		}
	}

	/**
	 * When nothing is stored yet, this seeds the value from the local inbox through InboxUtil and
	 * caches it if it is positive. Any exception there is swallowed, and 0 is returned, which
	 * requests messages from the start.
	 */
	private int getLastId() {
		int result = 0;
		result = this.preferences.getInt("la.droid.qr.Inbox.last_id", 0);
		if (result == 0) {
			try {
				result = InboxUtil.getLastMessageId(context);
				if (result > 0) {
					this.preferences.edit().putInt("la.droid.qr.Inbox.last_id", result).commit();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns only messages whose author is not locked. The stored last id still advances over
	 * every parsed message, locked ones included, so later polls do not fetch those again.
	 */
	public List<InboxMessage> getMessages() {
		Logger.debug("GcmUtil", "getMessages");
		List<InboxMessage> items = new ArrayList<InboxMessage>();
		List<InboxMessage> validItems = new ArrayList<InboxMessage>();
		try {
			Hashtable<String, String> postData = new Hashtable<String, String>();
			postData.put(API_GET_MESSAGES_FIELD.DEVICE.value, "" + this.preferences.getInt("la.droid.qr.push_id", 0));
			int now = (int) (System.currentTimeMillis() / 1000);
			postData.put(API_GET_MESSAGES_FIELD.LAST_ID.value, "" + getLastId());
			postData.put(API_GET_MESSAGES_FIELD.TIME.value, "" + now);
			// The signed text is "T" plus the Unix time in seconds, so a time of 1000 signs
			// "T1000" and the same value is posted as the time field.
			String text = "T" + now;
			String hash = hashWithSalt(text);
			postData.put(API_GET_MESSAGES_FIELD.HASH.value, hash);

			ArrayList<File> files = new ArrayList<File>();
			Logger.debug("GcmUtil", "getMessages. Posting...");
			// Decodificar y coger lista.
			String json = HttpUploader.upload(messageUrl + getMessagesScript, postData, files).body.trim();
			// Any reply longer than two characters is parsed as a JSON array of InboxMessage.
			// Malformed JSON is caught below, and the result is an empty list with no state
			// changed.
			if (json.length() > 2) { // [] respuesta para cuando no hay nada
				Gson gson = new Gson();
				items = gson.fromJson(json, new InboxMessageListType(this).getType());
				Logger.debug("GcmUtil", "Received " + items.size() + " items");
				int lastId = 0;
				for(InboxMessage item: items){
					// Null entries in the parsed array are skipped, so they affect neither the
					// last id nor the result.
					if(item != null){
						// Id del mensaje más reciente
						if(item.getId() > lastId){
							lastId = item.getId();
						}
						// Filtrar los mensajes de usuarios bloqueados
						if(!isUserLocked(item.getAuthor())){
							validItems.add(item);
							// Guardar en datos de quien ha enviado último mensaje
							String userKey = item.getDestinationKey();
							if(userKey != null){
								setUserKey(item.getAuthor(), userKey);
							}
						}
					}
				}
				saveLastId(lastId);
			} else {
				Logger.debug("GcmUtil", "getMessages API error: " + json);
			}
		} catch (Exception e) {
			Logger.error("GcmUtil", "sendMessage", e);
		}
		return validItems;
	}


	/**
	 * Hashes the text, appends the stored salt, then hashes again. Before registration the salt is
	 * empty. sendMessage and getMessages both sign through this method.
	 */
	private String hashWithSalt(String text){
		String salt = this.preferences.getString("la.droid.qr.push_salt", "");
		String hash = Logger.hash(Logger.hash(text) + salt);
		return hash;
	}

	/**
	 * Produces "<push id>-<hash of a fixed prefix plus the salt>". Before registration the id part
	 * is 0 and the salt is empty.
	 */
	public String buildPushKey(){
		String salt = this.preferences.getString("la.droid.qr.push_salt", "");
		String pushKey = this.getPushId() + "-" + Logger.hash("_UeXAOxeyx4Ggyl5D0elo_" +  salt);
		return pushKey;
	}

	/**
	 * The value strings are the parameter names posted in the request, so changing one changes
	 * what the server receives.
	 */
	enum API_GET_MESSAGES_FIELD {
		DEVICE("device"),
		LAST_ID("last_id"),
		TIME("time"),
		HASH("hash");	

		public String value;

		private API_GET_MESSAGES_FIELD(String value){
			this.value = value;
		}
	}

	enum API_NEW_MESSAGE_FIELD {
		DEVICE("device"),
		MESSAGE_64("message"),
		RATING("rating"),
		HASH("hash"),
		DESTINATION("destination"),
		DESTINATION_KEY("destination_key");

		public String value;

		private API_NEW_MESSAGE_FIELD(String value){
			this.value = value;
		}
	}

	/**
	 * sendMessage also reuses LANGUAGE, APP_VERSION and OS_VERSION from this set.
	 */
	enum API_REGISTER_FIELD {
		PUSH("push"),
		MANUFACTURER("manufacturer"),
		MODEL("model"),
		DEVICE("device"),
		OS_VERSION("android"),
		APP_VERSION("app"),
		LANGUAGE("lang");

		public String value;

		private API_REGISTER_FIELD(String value){
			this.value = value;
		}
	}
}
