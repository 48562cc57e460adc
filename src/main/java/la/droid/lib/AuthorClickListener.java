package la.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the messages of the tapped user.
 */
class AuthorClickListener implements AdapterView.OnItemClickListener {

	final InboxAuthors owner;

	AuthorClickListener(InboxAuthors owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner, Inbox.class);
		intent.putExtra("la.droid.qr.Inbox.author", owner.authors.get(position).intValue());
		owner.startActivity(intent);
	}
}
