package la.droid.lib;

import android.content.DialogInterface;

/**
 * Stores how the front camera image is mirrored; any choice but the default ("2") is followed by
 * a warning.
 */
class MirrorChoiceListener implements DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final String[] codes;

	MirrorChoiceListener(SettingsCustomAdvanced owner, String[] codes) {
		this.owner = owner;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.prefs.edit().putString("pref_espejo", codes[which]).commit();
		owner.settingsChanged = true;
		dialog.dismiss();
		if (!"2".equals(codes[which])) {
			owner.showMirrorWarning();
		}
	}
}
