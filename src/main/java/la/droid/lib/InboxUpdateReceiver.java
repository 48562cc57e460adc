package la.droid.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the message list when the inbox changed.
 */
class InboxUpdateReceiver extends BroadcastReceiver {

	final Inbox owner;

	InboxUpdateReceiver(Inbox owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.updateList();
	}
}
