package la.droid.lib;

import android.content.DialogInterface;
import android.content.Intent;

import app.droid.lib.QrdLib;

/**
 * Answers a received message: a new message to the user whose messages are shown.
 */
class ReplyClickListener implements DialogInterface.OnClickListener {

	final Inbox owner;

	ReplyClickListener(Inbox owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = QrdLib.createIntent(owner, InboxRate.class);
		intent.putExtra("la.droid.qr.InboxRate.destination", owner.author);
		owner.startActivity(intent);
	}
}
