package la.droid.lib;

import android.content.Intent;
import android.view.View;

import app.droid.lib.QrdLib;

/**
 * Writes a message: to the user shown, or to the app's team (with a rating) from the whole inbox.
 */
class RateClickListener implements View.OnClickListener {

	final Inbox owner;

	RateClickListener(Inbox owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = QrdLib.createIntent(owner, InboxRate.class);
		intent.putExtra("la.droid.qr.InboxRate.destination", owner.author);
		owner.startActivity(intent);
	}
}
