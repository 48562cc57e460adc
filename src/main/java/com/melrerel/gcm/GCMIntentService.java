/*
 * Handles Google Cloud Messaging callbacks for the app. The sender ID comes from MelrerelManager.
 * A new GCM registration ID is passed to the Melrerel client, and a REGISTERED_ON_MELREREL flag is
 * stored when the server accepts it. Each incoming push is turned into a notification: onMessage
 * reads the alert text, sound, id, title and description from the push extras. It passes them to
 * MelrerelManager.SendNotification together with an intent aimed at com.melrerel.InboxMessage.
 * Unregistration and errors are only logged.
 */
package com.melrerel.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerel.MelrerelClientException;
import com.melrerel.MelrerelManager;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;

/**
 * Receives GCM callbacks; registration with GCM is followed by registration on the Melrerel server.
 */
public class GCMIntentService extends GCMBaseIntentService {
	@Override
	protected String[] getSenderIds(Context context) {
		// Exactly one sender ID is registered, the one configured through MelrerelManager.
		return new String[] { MelrerelManager.getSenderId(context) };
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onRegistered(final Context context, final String registrationId) {
		Utils.Debug("Setup DEBUG: 3/5 - registered in GCM, got id " + registrationId);
		try {
			// A client failure is logged and swallowed, so the REGISTERED_ON_MELREREL flag stays
			// unset.
			registerOnSite(registrationId);
		} catch (MelrerelClientException e) {
			Utils.DebugException(e);
		}
	}

	private void registerOnSite(String registrationId)
			throws MelrerelClientException {
		Utils.Debug("Setup DEBUG: 4/5 - register on melrerel server");
		boolean success = MelrerelManager.getClient()
				.registerDevice(registrationId);		
		Utils.Debug("Setup DEBUG: 5/5 - registered on melrerel server, result=" + success);
		if (success) {
			// The flag is written only when registerDevice returns true; a false result leaves any
			// earlier value in place.
			MelrerelManager.setConfiguration("REGISTERED_ON_MELREREL", true);
		}
	}

	@Override
	public void onUnregistered(Context context, String registrationId) {
		Utils.Log("Unregistered : " + registrationId);		
	}

	@Override
	public void onError(Context context, String errorId) {
		Utils.Error("Got error : " + errorId);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();

		// Check if we extracted any extras at all
		if (extras != null) {			
			boolean hasMessage = false;
			
			String message = extras.getString("alert");
			String sound = extras.getString("sound");

			long messageId = 0;
			// "apbcd" is checked before "p". Only the "apbcd" branch sets hasMessage, and it does
			// so even when the id fails to parse.
			if (extras.containsKey("apbcd")) {
				String iD = null;
				try {
					iD = extras.getString("apbcd");
					messageId = Long.parseLong(iD);
				} catch (NumberFormatException e) {
					Utils.Log("onMessage error: cannot parse message id="
							+ iD);
					Utils.DebugException(e);
				} catch (Exception e) {
					Utils.DebugException(e);
				}
				hasMessage = true;
			} else if (extras.containsKey("p")) {
				String pill = null;
				try {
					pill = extras.getString("p");
					messageId = Long.parseLong(pill);
				} catch (NumberFormatException e) {
					Utils.Log("onMessage error: cannot parse message p= "
							+ pill);
					Utils.DebugException(e);
				} catch (Exception e) {
					Utils.DebugException(e);
				}
			}
			// Zero here means neither key was present or parsing failed, as with "p"="abc". A
			// random int replaces it, and that int may be negative.
			if (messageId == 0) {
				messageId = new Random().nextInt();
			}
			String description = null;
			if (extras.containsKey("push_description")) {
				description = extras.getString("push_description");
			}
			// The app name is the fallback title when the push carries no push_title.
			String title = MelrerelManager.getAppName();
			if (extras.containsKey("push_title")) {
				title = extras.getString("push_title");
			}

			Intent notifyIntent = new Intent();
			
			String notificationClassName = "com.melrerel.InboxMessage";
			
			notifyIntent.setClassName(context, notificationClassName);
			
			
			// The id is stored as a long extra, so a reader must call getLongExtra to get it back.
			notifyIntent.putExtra("messageId", messageId);
			notifyIntent.putExtra("hasMessage", hasMessage);
			
			Utils.Log("GCM: got new message:"+messageId+", message="+message);
			Utils.Debug("GCM: notification class name:"+notificationClassName);
			Utils.Debug("GCM: has message ? "+hasMessage);

			MelrerelManager.SendNotification(messageId, title, description,
						message, sound, notifyIntent);	
			
		}
	}
}
