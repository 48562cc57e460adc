/*
 * Handles the update dialog's negative button. For a required update it stamps the shared finish
 * time and closes the activity; otherwise it resumes the camera preview paused before the dialog.
 */
package la.droid.lib.zapper.remote.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import app.droid.lib.DeCamara;

class DialogClickListener implements DialogInterface.OnClickListener {
	private final boolean finishOnClick;
	private final Activity a;
	
	DialogClickListener(boolean finishOnClick, Activity a) {
		this.finishOnClick = finishOnClick;
		this.a = a;
	}
	
	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
		if (finishOnClick) {
			try {
				// Stamped before finishing so that a CheckVersionTask ending within 500 ms also
				// finishes its activity.
				CheckVersionTask.lastFinishTime = System.currentTimeMillis();
				a.finish(); }
			catch (Exception e) {}
		}
		else {
			if (DeCamara.instance != null)
				try { DeCamara.instance.resumePreview(); }
				catch (Exception e2) {}
		}
	}
}
