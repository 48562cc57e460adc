package la.droid.lib;

import android.view.View;

/**
 * Asks for the country of the stores.
 */
class CountryItemClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	CountryItemClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showCountryDialog();
	}
}
