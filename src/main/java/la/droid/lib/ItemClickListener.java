package la.droid.lib;

import android.view.View;

/**
 * A tap anywhere on a toggle row toggles its box.
 */
class ItemClickListener implements View.OnClickListener {

	final SettingsCustom owner;
	private final SettingsItem item;

	ItemClickListener(SettingsCustom owner, SettingsItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.checkBox.toggle();
	}
}
