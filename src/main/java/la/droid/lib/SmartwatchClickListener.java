package la.droid.lib;

import android.view.View;

/**
 * Asks which codes go to the watch: business cards, created codes, scanned codes.
 */
class SmartwatchClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	SmartwatchClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PrefMultiChoiceDialog(owner, "pref_wear_actions", R.array.pref_wear_actions_codes)
				.show(R.string.push_to_wear, R.array.pref_wear_actions);
	}
}
