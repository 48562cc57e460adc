package la.droid.lib;

import android.view.View;

/**
 * Asks for the date format.
 */
class DateFormatClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	DateFormatClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDateFormatDialog();
	}
}
