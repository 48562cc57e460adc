/*
 * Dialog button handler that asks the owning DeContacto to generate a QR code from the text stored
 * here, passing true and the save flag given at construction.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final DeContacto owner;
	private final String text;
	private final boolean save;

	ConfirmClickListener(DeContacto owner, String text, boolean save) {
		this.owner = owner;
		this.text = text;
		this.save = save;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.generateQr(text, true, save, text);
	}

}
