/*
 * List adapter that binds an array of stored codes to rows and reuses recycled rows through a
 * ViewHolder2 kept in each row's tag. Besides filling the visible title, URL, date and star icon,
 * it copies the code name, password, starred flag and encoded content into the holder. The item
 * menu actions later read these holder fields.
 */
package app.droid.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.storage.XqrCode;

class QrListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private XqrCode[] items;

	public QrListAdapter(Context context, XqrCode[] items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount()
	{
		return items.length;
	}

	public Object getItem(int position)
	{
		// Returns the position itself rather than the XqrCode at that position.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder2 holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(LayoutRes.xqr_list_item,
					null);
			holder = new ViewHolder2();
			holder.title = (TextView) convertView
					.findViewById(IdRes.item_title);
			holder.url = (TextView) convertView
					.findViewById(IdRes.item_url);
			holder.date = (TextView) convertView
					.findViewById(IdRes.item_date);
			holder.icon = (ImageView) convertView
					.findViewById(IdRes.item_icon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder2) convertView.getTag();
		}
		XqrCode item = items[position];
		holder.title.setText(item.getPreview());
		CommonUtil.logMessage("XqrCodesActiviry",
				"getView/Preview: " + item.getPreview());
		holder.url.setText(item.code + ".xqrco.de");
		// The stored date is in seconds; multiplying by the long 1000L gives milliseconds without
		// int overflow, so a stored 5 becomes 5000 ms.
		holder.date.setText(XqrCodesActivity.dateFormat.format(new Date(
				item.date * 1000L)));
		holder.summary = item.password;
		holder.starred = item.star;
		holder.name = item.code;
		holder.data = item.getContent();
		if (holder.starred)
		{
			holder.icon.setImageDrawable(XqrCodesActivity.checkedIcon);
		}
		else
		{
			holder.icon.setImageDrawable(XqrCodesActivity.uncheckedIcon);
		}
		return convertView;
	}
}
