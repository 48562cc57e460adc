package la.droid.lib;

import android.content.DialogInterface;

/**
 * Stores the chosen entry's code: When web pages are previewed.
 */
class WebPreviewChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;

	WebPreviewChoiceListener(SettingsCustomAdvanced owner, String[] codes) {
		this.owner = owner;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_web_preview", codes[which]).commit();
		owner.settingsChanged = true;
		dialog.dismiss();
	}
}
