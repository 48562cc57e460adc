package app.droid.lib;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Loads one row's program icon off the UI thread and shows it, unless the row was recycled for
 * another program meanwhile.
 */
class AppIconLoaderTask extends AsyncTask<AppViewHolder, Void, AppViewHolder> {
	final Applications applications;
	private ApplicationInfo requested;
	private Drawable loaded;

	AppIconLoaderTask(Applications applications) {
		this.applications = applications;
	}

	@Override
	protected AppViewHolder doInBackground(AppViewHolder... holders) {
		AppViewHolder holder = holders[0];
		requested = holder.info;
		try {
			loaded = requested.loadIcon(applications.getPackageManager());
		} catch (Exception e) {
			loaded = null;
		}
		return holder;
	}

	@Override
	protected void onPostExecute(AppViewHolder holder) {
		if (holder.info == requested && loaded != null) {
			holder.iconDrawable = loaded;
			holder.icon.setImageDrawable(loaded);
		}
	}
}
