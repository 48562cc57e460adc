/*
 * Marks inbox messages as deleted in the local database by id and cancels the notification shown
 * under each id. When at least one row changed, it broadcasts MELREREL_INBOX_UPDATE so listeners
 * can refresh; the task's result is the total number of rows updated.
 */
package com.melrerel.inbox;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.melrerel.MelrerelManager;
import com.melrerel.utils.Utils;

import java.sql.SQLException;

public class Delete extends AsyncTask<Integer, Void, Integer> {

	@Override
	protected Integer doInBackground(Integer... ids) {
		int total = 0;
		for (int i = 0; i < ids.length; i++) {
			// The Integer id is widened to long for the DAO lookup; the same value cast back to
			// int is the notification id cancelled below.
			long messageId = ids[i].intValue();
			try {
				Message message = MelrerelManager.getHelper()
						.getMessageDao().queryForId(messageId);
				message.setDeleted(true);
				int num = MelrerelManager.getHelper().getMessageDao()
						.update(message);
				// update returns the number of rows changed, so total counts rows actually
				// written, not ids passed in.
				total = total + num;
				NotificationManager mNotif = (NotificationManager) MelrerelManager
						.getContext().getSystemService(
								Context.NOTIFICATION_SERVICE);
				mNotif.cancel((int) messageId);
			} catch (SQLException e) {
				// An SQLException skips only this id; the remaining ids are still processed.
				Utils.DebugException(e);
			}
		}

		// No broadcast is sent when nothing changed, for example when the task is given zero ids.
		if (total > 0) {
			Intent updateIntent = new Intent("MELREREL_INBOX_UPDATE");
			MelrerelManager.getContext().sendBroadcast(updateIntent);
		}
		return total;
	}
}
