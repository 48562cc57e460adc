package la.droid.lib;

import android.content.DialogInterface;

/**
 * Stores the chosen entry's code: Whether the gallery is refreshed before an image is picked.
 */
class MediaScanChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;

	MediaScanChoiceListener(SettingsCustomAdvanced owner, String[] codes) {
		this.owner = owner;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_mediascan", codes[which]).commit();
		owner.settingsChanged = true;
		dialog.dismiss();
	}
}
