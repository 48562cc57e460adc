/*
 * Caches one inbox row's date, title, description and layout views, so bindView avoids repeated
 * findViewById calls.
 */
package com.melrerel;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	final InboxCursorAdapter adapter;

	public ViewHolder(InboxCursorAdapter adapter){
		this.adapter = adapter;
	}
	TextView messageDate;
    TextView messageTitle;
    TextView messageDescription;
    RelativeLayout messageLayout;
}
