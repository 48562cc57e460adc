package app.droid.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The code asks for a task this version cannot do: opens the app's store page for an update and
 * closes the screen.
 */
class UnsupportedTaskActionListener implements DialogInterface.OnClickListener {

	final LeerQr activity;

	UnsupportedTaskActionListener (LeerQr activity) {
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
