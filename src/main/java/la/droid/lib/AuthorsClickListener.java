package la.droid.lib;

import android.content.Intent;
import android.view.View;

/**
 * Opens the whole inbox, every user's messages together.
 */
class AuthorsClickListener implements View.OnClickListener {

	final InboxAuthors owner;

	AuthorsClickListener(InboxAuthors owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, Inbox.class);
		intent.putExtra("la.droid.qr.Inbox.author", -2);
		owner.startActivity(intent);
	}
}
