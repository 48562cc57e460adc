package app.droid.lib;

import android.content.DialogInterface;

// Evento que se dispara cuando se pide confirmacion para borrar
class ConfirmNegativeListener implements DialogInterface.OnClickListener {
	final ShowQrBizCard activity;

	ConfirmNegativeListener(ShowQrBizCard activity) {
		this.activity = activity;
	}
	/**
	 * Nothing to do here; the dialog closes itself after a button is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cerrar el dialogo, no se realiza ninguna accion
	}
}
