/*
 * When the loading dialog is canceled, tries to cancel the contact load task with interruption,
 * and finishes the activity even if that cancel throws.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ContactsCancelListener implements DialogInterface.OnCancelListener {
	
	final Contactos contactos;
	
	ContactsCancelListener(final Contactos contactos) {
		this.contactos = contactos;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		try {
			this.contactos.contactLoader.cancel(true);
		} catch (final Exception e) {
			// NOP
		} finally {
			this.contactos.finish();
		}
	}
}
