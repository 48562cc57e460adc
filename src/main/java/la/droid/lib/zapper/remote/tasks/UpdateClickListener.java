package la.droid.lib.zapper.remote.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.droid.lib.QrdLibApplication;

/**
 * Positive-button handler of the version dialog: opens the app's page in the market, where the
 * update is installed.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
	private final CheckVersionTask task;
	private final Activity a;

	UpdateClickListener(CheckVersionTask task, Activity a) {
		this.task = task;
		this.a = a;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
		try {
			a.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + QrdLibApplication.getBasePackage())));
		} catch (Exception e) {
			// No market app installed
		}
	}
}
