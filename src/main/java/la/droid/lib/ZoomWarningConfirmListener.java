package la.droid.lib;

import android.content.DialogInterface;

/**
 * Closes the zoom warning.
 */
class ZoomWarningConfirmListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;

	ZoomWarningConfirmListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
