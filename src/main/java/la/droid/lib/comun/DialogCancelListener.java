package la.droid.lib.comun;

import android.content.DialogInterface;

/**
 * Backing out of the confirmation goes on with the exit action, as declining it does.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final Runnable exitAction;

	DialogCancelListener(Runnable exitAction) {
		this.exitAction = exitAction;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (exitAction != null) {
			exitAction.run();
		}
	}
}
