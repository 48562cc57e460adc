package la.droid.lib.comun;

import android.content.DialogInterface;

/**
 * Declining the confirmation closes the dialog and goes on with the exit action.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	private final Runnable exitAction;

	NegativeClickListener(Runnable exitAction) {
		this.exitAction = exitAction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (exitAction != null) {
			exitAction.run();
		}
	}
}
