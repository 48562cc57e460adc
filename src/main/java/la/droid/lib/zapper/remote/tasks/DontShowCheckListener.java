/*
 * Saves the current version name as the optional-update opt-out when checked and clears it when
 * unchecked. CheckVersionTask compares it with the running version name, so a new version brings
 * the dialog back.
 */
package la.droid.lib.zapper.remote.tasks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.droid.lib.QrdLibApplication;

class DontShowCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final CheckVersionTask task;
	private final SharedPreferences prefs;
	
	DontShowCheckListener(CheckVersionTask task, SharedPreferences prefs) {
		this.task = task;
		this.prefs = prefs;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(CheckVersionTask.dontShowKey, isChecked ? QrdLibApplication.getVersionName(task.c) : null);
		ed.commit();
	}
}
