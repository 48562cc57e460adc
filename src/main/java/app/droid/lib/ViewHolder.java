/*
 * Holds the child views of one history row plus the record the row currently shows. It is stored
 * as the row's tag, so a recycled row is rebound without new view lookups.
 */
package app.droid.lib;

import android.widget.ImageView;
import android.widget.TextView;

import la.droid.lib.model.HistoryItem;

public class ViewHolder {
	public TextView header;
	public TextView text;
	public TextView subtitle;
	public TextView extra;
	public ImageView icon;
	public ImageView actionIcon;
	/**
	 * Null while the row shows a section header; set to the bound record otherwise.
	 */
	public HistoryItem item;

	final HistorialAdapter adapter;

	public ViewHolder (HistorialAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
