package la.droid.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds the screen when the settings changed elsewhere (a sync brought new ones).
 */
class SettingsUpdateReceiver extends BroadcastReceiver {

	final SettingsCustom owner;

	SettingsUpdateReceiver(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.reload();
	}
}
