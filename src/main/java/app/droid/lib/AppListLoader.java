/*
 * Lists launchable apps off the UI thread and gives the owning Applications screen a sorted array.
 * loadInstalledApps queries launcher activities, skips packages under three system prefixes and
 * sorts them through a TreeSet. onAppsLoaded then runs on the UI thread: it dismisses the progress
 * dialog, stores the array and its load time in static fields and asks the owner to show the list.
 */
package app.droid.lib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.List;
import java.util.TreeSet;

class AppListLoader extends AsyncTask<Integer,Integer,AppInfo[]> {
	final Applications owner;

	AppListLoader(Applications a){ owner = a; }

	@Override
	protected AppInfo[] doInBackground(Integer[] p) { return loadInstalledApps(p); }

	@Override
	protected void onPostExecute(AppInfo[] a) { onAppsLoaded(a); }



	protected AppInfo[] loadInstalledApps(Integer[] p){
		PackageManager pm = owner.getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN,null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> intents = pm.queryIntentActivities(i,0);
		// The TreeSet orders entries by AppInfo's own comparison, and entries that compare equal
		// are kept only once.
		TreeSet<AppInfo> sorter = new TreeSet<AppInfo>();
		for(ResolveInfo r: intents){
			AppInfo app = new AppInfo();
			final String pk = r.activityInfo.applicationInfo.packageName;
			if(pk.startsWith("com.android.") || pk.startsWith("android.") ||
				pk.startsWith("com.sec.android.")){ continue; }
			app.packageName = pk;
			app.label = r.activityInfo.applicationInfo.loadLabel(pm).toString();
			app.appInfo = r.activityInfo.applicationInfo;
			sorter.add(app);
		}

		AppInfo[] apps = new AppInfo[sorter.size()];
		int count = 0;
		for(AppInfo info: sorter){
			apps[count] = info;
			count++;
		}

		return apps;
	}

	protected void onAppsLoaded(AppInfo[] a){
		// A failure to dismiss is ignored so that the list is still published and shown.
		try { owner.progressDialog.dismiss(); }
		catch(Exception ex){}

		try {
			Applications.installedApps = a;
			Applications.installedAppsTime = System.currentTimeMillis();

			owner.showAppList();
		}
		catch(Exception ex){}
	}
}
