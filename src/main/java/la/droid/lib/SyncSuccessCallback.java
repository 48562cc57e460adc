package la.droid.lib;

import android.widget.CheckBox;

/**
 * Sync is set up: it is stored as on, with a first full sync pending (it runs when the screen is
 * left).
 */
class SyncSuccessCallback implements Runnable {

	final SettingsCustom owner;
	private final CheckBox checkBox;

	SyncSuccessCallback(SettingsCustom owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public void run() {
		owner.defaultPrefs.edit().putBoolean("pref_qrd_sync_enable", true)
				.putBoolean("la.droid.qr.sync.enable.pending", true).commit();
		owner.settingsChanged = true;
		checkBox.setChecked(true);
	}
}
