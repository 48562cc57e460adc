/*
 * Lists cached payment history with section headers mixed in. labelMap maps list positions to
 * header text, and every other position is an entry from RestaurantPayments.cachedHistory. getView
 * reuses row views through ItemHolder tags and switches each row between header and entry layout,
 * so each call sets again every visibility and background it changes.
 */
package app.droid.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;

class PaymentHistoryAdapter extends BaseAdapter {
	final RestaurantPayments payments;
	private LayoutInflater inflater;

	public PaymentHistoryAdapter(RestaurantPayments pp) {
		payments = pp;
		inflater = LayoutInflater.from(pp);
	}

	@Override
	public int getCount() {
		// Total rows are the history entries plus the headers; for example, 5 entries and 2
		// headers give 7 positions.
		return RestaurantPayments.cachedHistory.size() + payments.labelMap.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.payment_history_row, null);
			holder = new ItemHolder(this);
			holder.headerView = (TextView) convertView.findViewById(IdRes.txt_header);
			holder.titleView = (TextView) convertView.findViewById(IdRes.txt_title);
			holder.detailView = (TextView) convertView.findViewById(IdRes.txt_detail);
			holder.subtitleView = (TextView) convertView.findViewById(IdRes.txt_subtitle);
			holder.extraView = (TextView) convertView.findViewById(IdRes.txt_extra);
			holder.iconView = (ImageView) convertView.findViewById(IdRes.img_icon);
			// A newly inflated row starts as an entry row with the header hidden.
			holder.headerView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		String key = payments.labelMap.get(position);
		// A header position shows only the header text, in header colors with a 12dp minimum
		// height; item is cleared so the holder points at no entry.
		if (key != null) {
			holder.item = null;
			holder.titleView.setVisibility(View.GONE);
			holder.subtitleView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.GONE);
			holder.detailView.setVisibility(View.GONE);
			holder.headerView.setVisibility(View.VISIBLE);
			holder.headerView.setText(key);
			holder.headerView.setTextColor(payments.getResources().getColor(ColorRes.header_text));
			convertView.setBackgroundColor(payments.getResources().getColor(ColorRes.header_background));
			convertView.setMinimumHeight(CommonUtil.dpToPx(12, payments));
		} else {
			// Entry rows drop any header background left from a recycled view and use a 48dp
			// minimum height.
			convertView.setBackgroundDrawable(null);
			convertView.setMinimumHeight(CommonUtil.dpToPx(48, payments));
			// Number of section headers placed at or before this position
			int headerCounts = 0;
			if (payments.labelMap.size() > 0) {
				for (int i = 0; i < payments.labelMap.size(); i++) {
					if (position >= payments.labelMap.keyAt(i)) {
						headerCounts++;
					}
				}
			}
			holder.headerView.setVisibility(View.GONE);
			// Subtracting the headers maps the list position to a history index: with headers at 0
			// and 3, position 4 has two headers at or before it and shows entry 2.
			holder.item = RestaurantPayments.cachedHistory.get(position - headerCounts);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.detailView.setVisibility(View.VISIBLE);
			holder.titleView.setText(holder.item.getName());
			holder.detailView.setTextColor(payments.getResources().getColor(holder.item.getStatusCode()));
			holder.detailView.setText(holder.item.getFormattedTotal(payments));
			holder.subtitleView.setText(holder.item.formatRelativeDate(payments));
			holder.iconView.setImageDrawable(payments.getResources().getDrawable(holder.item.getStatusColor(payments)));
		}
		return convertView;
	}
}
