package la.droid.lib;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the settings screens: the row itself, its icon, title, description and
 * (on toggle rows) its check box, which is null on rows that open a dialog. Each view is reachable
 * under both names the two settings screens use.
 */
class SettingsItem {

	final View row;
	final ImageView icon;
	final TextView title;
	final TextView description;
	final CheckBox checkBox;

	final View layout;
	final ImageView iconView;
	final TextView titleView;
	final TextView summaryView;

	SettingsItem(int id, Activity activity) {
		row = activity.findViewById(id);
		icon = (ImageView) row.findViewById(R.id.img_icon);
		title = (TextView) row.findViewById(R.id.txt_title);
		description = (TextView) row.findViewById(R.id.txt_description);
		checkBox = (CheckBox) row.findViewById(R.id.chk_check);
		layout = row;
		iconView = icon;
		titleView = title;
		summaryView = description;
	}
}
