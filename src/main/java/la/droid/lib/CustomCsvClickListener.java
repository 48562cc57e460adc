package la.droid.lib;

import android.view.View;

import app.droid.lib.CustomCsv;
import app.droid.lib.QrdLib;

/**
 * Opens the screen that sets the columns of the exported history.
 */
class CustomCsvClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	CustomCsvClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(QrdLib.createIntent(owner, CustomCsv.class));
	}
}
