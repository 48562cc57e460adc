package la.droid.lib;

import android.content.DialogInterface;

/**
 * Closes the mirror warning.
 */
class MirrorWarningConfirmListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;

	MirrorWarningConfirmListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
