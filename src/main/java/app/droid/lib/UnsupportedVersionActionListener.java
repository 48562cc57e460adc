package app.droid.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The code needs a newer version of the app: opens the app's store page to update it and closes
 * the screen.
 */
class UnsupportedVersionActionListener implements DialogInterface.OnClickListener {

	final LeerQr activity;

	UnsupportedVersionActionListener (LeerQr activity) {
		this.activity = activity;
	}

	public void onClick (DialogInterface dialog, int which) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + QrdLibApplication.getBasePackage())));
		} catch (Exception e) {
			// No store app: the screen still closes.
		}
		activity.finish();
	}

}
