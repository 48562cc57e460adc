package la.droid.lib;

import android.view.View;

/**
 * A tap anywhere on a toggle row toggles its box.
 */
class SettingsItemClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final SettingsItem item;

	SettingsItemClickListener(SettingsCustomAdvanced owner, SettingsItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.checkBox.toggle();
	}
}
