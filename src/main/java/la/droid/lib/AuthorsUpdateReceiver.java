package la.droid.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the list of authors when the inbox changed.
 */
class AuthorsUpdateReceiver extends BroadcastReceiver {

	final InboxAuthors owner;

	AuthorsUpdateReceiver(InboxAuthors owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.updateList();
	}
}
