package la.droid.lib;

import android.widget.CheckBox;

/**
 * Sync could not be set up: the box goes back to off, stored as off without starting the set-up
 * again.
 */
class SyncFailureCallback implements Runnable {

	final SettingsCustom owner;
	private final CheckBox checkBox;

	SyncFailureCallback(SettingsCustom owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public void run() {
		owner.syncCheckReady = false;
		checkBox.setChecked(false);
		owner.defaultPrefs.edit().putBoolean("pref_qrd_sync_enable", false).commit();
		owner.syncCheckReady = true;
	}
}
