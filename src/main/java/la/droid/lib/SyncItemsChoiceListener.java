package la.droid.lib;

import android.content.DialogInterface;

import java.util.List;

/**
 * Keeps the list of the chosen backup parts (their codes) in step with the ticks.
 */
class SyncItemsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final SettingsCustomAdvanced owner;
	private final List<String> selectedCodes;
	private final String[] codes;

	SyncItemsChoiceListener(SettingsCustomAdvanced owner, List<String> selectedCodes, String[] codes) {
		this.owner = owner;
		this.selectedCodes = selectedCodes;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		selectedCodes.remove(codes[which]);
		if (isChecked) {
			selectedCodes.add(codes[which]);
		}
	}
}
