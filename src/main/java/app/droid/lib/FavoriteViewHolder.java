package app.droid.lib;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One bookmark row: its views and the bookmark it shows.
 */
final class FavoriteViewHolder {
	/** Bookmark title */
	public String name;
	/** Bookmark address */
	public String details;
	public TextView label;
	public ImageView icon;
}
