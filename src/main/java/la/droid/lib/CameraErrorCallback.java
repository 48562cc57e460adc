package la.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The camera could not be opened (or the scanner could not read): closing the message closes the
 * scan screen.
 */
class CameraErrorCallback implements DialogInterface.OnClickListener {

	final Activity owner;

	CameraErrorCallback(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}
