/*
 * Dialog button handler that cancels the dialog, which also runs any OnCancelListener registered
 * on it.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final DeContacto owner;

	DialogCancelListener(DeContacto owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
