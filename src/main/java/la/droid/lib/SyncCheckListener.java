package la.droid.lib;

import android.widget.CompoundButton;

/**
 * The sync toggle: turning it off is stored at once; turning it on goes through the sync set-up,
 * whose callbacks settle the box.
 */
class SyncCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsCustom owner;
	private final SettingsItem item;

	SyncCheckListener(SettingsCustom owner, SettingsItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.onSyncCheckChanged(isChecked, item.checkBox);
	}
}
