/*
 * Handles taps on the applications list: it finds the tapped entry, then starts a search, creates
 * a new item or opens the entry's store page, depending on the entry's package name.
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class ApplicationsItemClickListener implements AdapterView.OnItemClickListener {

	final Applications applications;

	ApplicationsItemClickListener (Applications applications) {
		this.applications = applications;
	}

	@Override
	public void onItemClick (AdapterView<?> list, View view, int position, long id) {
		AppInfo appInfo;
		// When a filtered array exists it is what the list shows, so the position indexes into it;
		// otherwise the same position indexes the static full array.
		if (applications.filteredApps == null) appInfo = Applications.installedApps[position];
		else appInfo = applications.filteredApps[position];
		if ("la.droid.paquete.buscar".equals(appInfo.packageName)) applications.onSearchRequested();
		else if ("la.droid.paquete.nueva".equals(appInfo.packageName.toString())) applications.createNew();
		else applications.openInMarket(appInfo.packageName.toString(), appInfo.label);
	}

}
