package la.droid.lib;

import android.view.View;

/**
 * Asks how many entries the history keeps.
 */
class MaxItemsClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	MaxItemsClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showHistoryLimitDialog();
	}
}
