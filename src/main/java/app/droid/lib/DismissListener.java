/*
 * A dialog button handler with an empty body, so pressing the button only closes the dialog.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;

	DismissListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
