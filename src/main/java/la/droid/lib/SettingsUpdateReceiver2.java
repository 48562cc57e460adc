package la.droid.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds the screen when the settings changed elsewhere (a sync brought new ones).
 */
class SettingsUpdateReceiver2 extends BroadcastReceiver {

	final SettingsCustomAdvanced owner;

	SettingsUpdateReceiver2(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.reload();
	}
}
