/*
 * Pairs an installed application's info with display strings and sorts instances by label,
 * ignoring case, so "apple" comes before "Banana".
 */
package app.droid.lib;

import android.content.pm.ApplicationInfo;

public class AppInfo implements Comparable {
	ApplicationInfo appInfo;
	CharSequence label = "";
	CharSequence title;
	CharSequence packageName;

	@Override
	public int compareTo(Object o) {
		return compareByLabel((AppInfo)o);
	}

	public int compareByLabel(AppInfo another) {
		return this.label.toString().toLowerCase().compareTo(another.label.toString().toLowerCase());
	}
}
