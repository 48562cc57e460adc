package la.droid.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import la.droid.lib.comun.UserFormatter;

/**
 * The users who wrote to this device.
 */
class AuthorAdapter extends BaseAdapter {

	final InboxAuthors owner;

	AuthorAdapter(InboxAuthors owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.authors.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.authors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return owner.authors.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: owner.inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(owner.getString(R.string.user_x, UserFormatter.format(owner.authors.get(position))));
		return row;
	}
}
