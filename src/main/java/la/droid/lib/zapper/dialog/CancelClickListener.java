/*
 * Handles the decline button of the terms dialog by just cancelling the dialog, leaving the terms
 * checkbox and the stored answer unchanged.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

	class CancelClickListener implements DialogInterface.OnClickListener {

		final TermsDialogClickListener owner;

		CancelClickListener(final TermsDialogClickListener owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
