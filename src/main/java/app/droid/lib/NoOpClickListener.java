/*
 * Dialog button handler whose click does nothing beyond what the dialog itself does on a button
 * press.
 */
package app.droid.lib;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	final EstadisticasShort owner;

	NoOpClickListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No hace nada
	}

}
