package la.droid.lib.comun;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Accepting the confirmation runs the exit action and closes the screen.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final Runnable exitAction;

	PositiveClickListener(Activity activity, Runnable exitAction) {
		this.activity = activity;
		this.exitAction = exitAction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (exitAction != null) {
			exitAction.run();
		}
		activity.finish();
	}
}
