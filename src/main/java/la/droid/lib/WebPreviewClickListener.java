package la.droid.lib;

import android.view.View;

/**
 * Asks when web pages are previewed.
 */
class WebPreviewClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	WebPreviewClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showWebPreviewDialog();
	}
}
