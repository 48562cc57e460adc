/*
 * Caches the views of one payment history row so a recycled row need not look them up again; item
 * holds the history entry shown, or null for a header row.
 */
package app.droid.lib;

import android.widget.ImageView;
import android.widget.TextView;

import la.droid.lib.model.RestaurantHistoryItem;

public class ItemHolder {
	final PaymentHistoryAdapter outerAdapter;

	public RestaurantHistoryItem item;

	public TextView headerView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView detailView;
	public TextView extraView;
	public ImageView iconView;

	public ItemHolder(PaymentHistoryAdapter a) {
		outerAdapter = a;
	}
}
