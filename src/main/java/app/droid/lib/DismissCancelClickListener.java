/*
 * Button handler that cancels its dialog rather than dismissing it, so the dialog's
 * OnCancelListener runs as well.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DismissCancelClickListener implements DialogInterface.OnClickListener {

	final DeContacto owner;

	DismissCancelClickListener(DeContacto owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
