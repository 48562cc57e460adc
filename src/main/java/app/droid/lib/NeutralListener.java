/*
 * A no-op dialog button handler; the dialog closes and nothing else changes.
 */
package app.droid.lib;

import android.content.DialogInterface;

class NeutralListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;

	NeutralListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
