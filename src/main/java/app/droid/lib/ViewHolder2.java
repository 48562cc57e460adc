/*
 * Holds a row's cached views plus its code name, encoded content, password and star flag.
 */
package app.droid.lib;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2
{
	TextView title;
	TextView url;
	TextView date;
	ImageView icon;
	String name;
	String data;
	String summary;
	boolean starred;
}
