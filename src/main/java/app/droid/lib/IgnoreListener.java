/*
 * A dialog button handler with an empty body, so pressing its button only closes the dialog.
 */
package app.droid.lib;

import android.content.DialogInterface;

class IgnoreListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;

	IgnoreListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
