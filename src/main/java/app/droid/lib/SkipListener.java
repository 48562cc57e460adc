/*
 * Another no-op dialog button handler; the dialog closes without any further action.
 */
package app.droid.lib;

import android.content.DialogInterface;

class SkipListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;

	SkipListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
