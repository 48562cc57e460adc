package la.droid.lib.comun;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
