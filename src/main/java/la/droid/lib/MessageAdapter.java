package la.droid.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;

import la.droid.lib.comun.Codec;
import la.droid.lib.comun.UserFormatter;

/**
 * The inbox's messages: the (decoded) text, then the date and who wrote it or whom it went to.
 */
class MessageAdapter extends BaseAdapter {

	final Inbox owner;

	MessageAdapter(Inbox owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: owner.inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		InboxMessage2 m = owner.messages.get(position);
		String text = m.body;
		try {
			text = new String(Codec.decode(m.body), "UTF-8");
		} catch (Exception e) {
			// shown as stored
		}
		((TextView) row.findViewById(android.R.id.text1)).setText(text);
		String user = owner.getString(R.string.user_x, UserFormatter.format(m.author));
		String date = owner.dateFormat.format(new Date(m.time * 1000L));
		((TextView) row.findViewById(android.R.id.text2)).setText(date + " - "
				+ owner.getString(m.type == InboxMessage2.TYPE_RECEIVED ? R.string.received : R.string.sent) + " - " + user);
		return row;
	}
}
