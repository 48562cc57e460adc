package la.droid.lib;

import android.view.View;

/**
 * Exports a backup: first asks what goes in it.
 */
class ExportClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	ExportClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showExportDialog();
	}
}
