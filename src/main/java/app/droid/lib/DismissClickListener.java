/*
 * Button handler that only dismisses the dialog; unlike cancel, a dismiss does not run an
 * OnCancelListener.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	final EstadisticasShort owner;

	DismissClickListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
