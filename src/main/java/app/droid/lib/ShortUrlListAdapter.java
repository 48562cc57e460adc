package app.droid.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the short URL list: the title (the target URL for untitled entries), the short URL (for
 * an untitled entry, its code's hosted link) and the target URL, with a star for starred entries.
 * Each row's holder carries its entry.
 */
class ShortUrlListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String[][] rows;

	ShortUrlListAdapter(EstadisticasShort owner, String[][] rows) {
		inflater = LayoutInflater.from(owner);
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.length;
	}

	@Override
	public Object getItem(int position) {
		return rows[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.xqr_list_item, null);
			holder = new EntryHolder();
			holder.title = (TextView) convertView.findViewById(IdRes.item_title);
			holder.url = (TextView) convertView.findViewById(IdRes.item_url);
			holder.target = (TextView) convertView.findViewById(IdRes.item_date);
			holder.icon = (ImageView) convertView.findViewById(IdRes.item_icon);
			convertView.setTag(holder);
		} else {
			holder = (EntryHolder) convertView.getTag();
		}
		String[] row = rows[position];
		holder.name = row[0];
		holder.address = row[1];
		holder.extra = row[2];
		holder.code = row[3];
		holder.starred = "1".equals(row[4]);
		holder.unnamed = row[0] == null || row[0].length() == 0;
		holder.title.setText(holder.unnamed ? holder.address : holder.name);
		holder.url.setText(EstadisticasShort.shortUrl(holder.code, holder.unnamed));
		holder.target.setText(holder.address);
		holder.icon.setImageResource(holder.starred ? DrawableIds.checkedIcon : DrawableIds.uncheckedIcon);
		return convertView;
	}
}
