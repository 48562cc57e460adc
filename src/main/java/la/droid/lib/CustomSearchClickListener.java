package la.droid.lib;

import android.view.View;

/**
 * Asks for the custom search address.
 */
class CustomSearchClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	CustomSearchClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showSearchDialog();
	}
}
