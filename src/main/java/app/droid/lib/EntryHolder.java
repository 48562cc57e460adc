package app.droid.lib;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of the short URL list: its views and the entry they show, read by the entry menu.
 */
class EntryHolder {
	TextView title;
	/** Shows the short URL. */
	TextView url;
	TextView target;
	ImageView icon;
	String code;
	/** The edit key that goes with the code. */
	String extra;
	String name;
	String address;
	/** Untitled entries are the links made for a code image. */
	boolean unnamed;
	boolean starred;
}
