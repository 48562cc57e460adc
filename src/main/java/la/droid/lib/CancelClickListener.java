package la.droid.lib;

import android.content.DialogInterface;

/**
 * Closes the flash help.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;

	CancelClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
