package la.droid.lib;

import android.view.View;

/**
 * Restores a backup: first asks which file.
 */
class ImportClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	ImportClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showImportDialog();
	}
}
