/*
 * Mirrors the checkbox into the CSV screen's removeNewlineFlag and persists it at once with a
 * synchronous commit under removeNewlineKey.
 */
package app.droid.lib;

import android.widget.CompoundButton;

class CsvOptionThreeListener implements CompoundButton.OnCheckedChangeListener {
	
	final CustomCsv csv;
	
	CsvOptionThreeListener(final CustomCsv csv) {
		this.csv = csv;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		this.csv.removeNewlineFlag = isChecked;
		this.csv.prefs.edit().putBoolean(CustomCsv.removeNewlineKey, this.csv.removeNewlineFlag).commit();
	}
	
}
