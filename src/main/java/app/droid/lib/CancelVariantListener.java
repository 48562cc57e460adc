/*
 * Cancels the dialog when the negative button of the variant confirmation built by
 * ConfirmVariantClickListener is pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelVariantListener implements DialogInterface.OnClickListener {
	final ConfirmVariantClickListener parent;

	CancelVariantListener(ConfirmVariantClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
