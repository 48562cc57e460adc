package la.droid.lib.zapper.remote.objects;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.droid.lib.ViewIds;

/**
 * Caches the icon and text child views of one row so getView does not look them up on every bind.
 */
class SiteViewHolder {

	public ImageView icon;

	public TextView text;

	public SiteViewHolder(View convertView) {

		// Store references to the two children views
		// we want to bind data to.
		icon = (ImageView) convertView.findViewById(ViewIds.icon);

		text = (TextView) convertView.findViewById(ViewIds.text);

	}

}
