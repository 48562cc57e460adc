package la.droid.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

import la.droid.lib.comun.Logger;
import la.droid.lib.gcm.GcmUtil;
import la.droid.lib.zapper.model.InboxMessage;

/**
 * Fetches the new inbox messages from the server in the background; when there are any, the
 * inbox screens are told to reload.
 */
class ServerSync extends AsyncTask<Void, Void, Integer> {

	private final Context context;

	ServerSync(Activity activity) {
		this.context = activity.getApplicationContext();
	}

	void sync() {
		Logger.executeTask(this);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		GcmUtil gcm = new GcmUtil(context);
		if (!gcm.registerOnServer()) {
			return 0;
		}
		List<InboxMessage> received = gcm.getMessages();
		return InboxUtil.addReceived(context, received);
	}

	@Override
	protected void onPostExecute(Integer added) {
		if (added != null && added > 0) {
			Inbox.sendUpdateBroadcast(context);
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("la.droid.qr.Inbox_Authors.update_action"));
		}
	}
}
