/*
 * Dialog button handler with an empty body; a click on it has no effect beyond what the dialog
 * itself does.
 */
package app.droid.lib;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	final EstadisticasShort owner;

	IgnoreClickListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
