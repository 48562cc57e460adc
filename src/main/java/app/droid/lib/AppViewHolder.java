/*
 * Holds one app row's label and icon views plus its ApplicationInfo, cached icon and display name.
 */
package app.droid.lib;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder
{
	TextView label;
	ImageView icon;
	ApplicationInfo info;
	Drawable iconDrawable;
	CharSequence appName;
}
