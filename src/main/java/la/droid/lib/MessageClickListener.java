package la.droid.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped message.
 */
class MessageClickListener implements AdapterView.OnItemClickListener {

	final Inbox owner;

	MessageClickListener(Inbox owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.showMessage(owner.messages.get(position));
	}
}
