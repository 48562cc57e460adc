package la.droid.lib;

import android.view.View;

/**
 * Asks whether the gallery is refreshed before picking an image.
 */
class MediaScanClickListener implements View.OnClickListener {

	final SettingsCustomAdvanced owner;

	MediaScanClickListener(SettingsCustomAdvanced owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showMediaScanDialog();
	}
}
