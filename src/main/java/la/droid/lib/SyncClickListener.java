package la.droid.lib;

import android.view.View;

/**
 * Asks what is synced: history, settings, short URLs, XQR codes.
 */
class SyncClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	SyncClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PrefMultiChoiceDialog(owner, "pref_sync_items", R.array.pref_sync_items_codes)
				.show(R.string.sync_items, R.array.pref_sync_items);
	}
}
