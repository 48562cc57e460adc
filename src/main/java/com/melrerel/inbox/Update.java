/*
 * Fetches inbox messages from the Melrerel server and stores them in the local database. Requests
 * of type "Regular" are throttled to at most one every 10 seconds using a timestamp kept in shared
 * preferences, while other types always fetch. LoadDeviceMessages asks for messages newer than the
 * stored latestMessageDate, inserts each one and broadcasts MELREREL_INBOX_UPDATE with the count.
 * It then saves the server time as the next cursor.
 */
package com.melrerel.inbox;

import android.content.Intent;
import android.os.AsyncTask;

import com.melrerel.MelrerelClientException;
import com.melrerel.MelrerelManager;
import com.melrerel.utils.Utils;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class Update extends AsyncTask<String, Void, Integer> {

	@Override
	protected Integer doInBackground(String... args) {

		// The first argument is required; executing with no arguments throws
		// ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException.
		String msgType = args[0];
		int numOfmessages = 0;

		if (msgType.equals("Regular")) {
			long timeSinceLastUpdate = timeSinceLastUpdate();
			// For example, a call 8000 ms after the previous one skips the fetch, yet
			// timeSinceLastUpdate has already stored the new time, so calls repeated within 10
			// seconds keep postponing the fetch.
			if (timeSinceLastUpdate > 10000) {
				numOfmessages = LoadDeviceMessages(msgType);
			}
		}
		else {
			numOfmessages = LoadDeviceMessages(msgType);
		}
		return numOfmessages;
	}

	private long timeSinceLastUpdate() {
		long lastUpdate = MelrerelManager.getSharedPreferences().getLong(
				"lastUpdate", 0);
		long timeInMilliSeconds = new Date().getTime();
		// The timestamp is saved before the caller decides, so it is refreshed even when the fetch
		// is skipped.
		MelrerelManager.setConfiguration("lastUpdate", timeInMilliSeconds);
		long difference = timeInMilliSeconds - lastUpdate;
		return difference;
	}

	public Integer LoadDeviceMessages(String types) {
		int numberOfMessage = 0;
		try {
			String lastUpdateIfExist = MelrerelManager.getSharedPreferences()
					.getString("latestMessageDate", null);
			// Server time is taken before the fetch and later saved as the cursor, so messages
			// posted while the request runs fall after the old cursor and can be picked up by the
			// next load.
			String newLastUpdate = MelrerelManager.getClient().getServerTime();
			if (lastUpdateIfExist == null) {
				// On first run the cursor is the current server time, so messages posted earlier
				// are not downloaded.
				lastUpdateIfExist = newLastUpdate;
			}
			if (lastUpdateIfExist != null) {
				HashMap<Long, Message> messages = MelrerelManager.getClient()
						.getDeviceMessages(lastUpdateIfExist, types);

				if (messages != null && messages.size() > 0) {
					for (Message m : messages.values()) {
						try {
							MelrerelManager.getHelper().getMessageDao().create(m);
						} catch (SQLException e) {
							Utils.Debug("Failed to create new message in the SQL server. ID="
									+ m.getId());
							Utils.DebugException(e);
						}
					}
					// The count is the size of the map, so it includes messages whose insert
					// failed.
					numberOfMessage = messages.size();
					Intent updateIntent = new Intent("MELREREL_INBOX_UPDATE");
					updateIntent.putExtra("numberOfMessage", numberOfMessage);
					MelrerelManager.getContext().sendBroadcast(updateIntent);
					MelrerelManager.setConfiguration("FirstTimeExecution", false);
				} else {
					Utils.Debug("No new messages arrived.");
				}
				// The cursor advances even when no messages arrived. An exception thrown earlier
				// skips this, so the old cursor is kept and retried.
				MelrerelManager.setConfiguration("latestMessageDate",
						newLastUpdate);
			} else {
				Utils.Debug("Not loading messages, because can't get server time.");
			}
		} catch (MelrerelClientException e) {
			Utils.DebugException(e);
		} catch (JSONException e) {
			Utils.DebugException(e);
		} catch (Exception e) {
			Utils.DebugException(e);
		}
		return numberOfMessage;

	}

}
