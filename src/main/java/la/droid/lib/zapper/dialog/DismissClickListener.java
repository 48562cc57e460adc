/*
 * Closes the terms dialog shown after the terms were already accepted, leaving the checkbox and
 * the answer as they are.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

	class DismissClickListener implements DialogInterface.OnClickListener {

		final TermsDialogClickListener owner;

		DismissClickListener(final TermsDialogClickListener owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			paramDialogInterface.cancel();
		}
	}
