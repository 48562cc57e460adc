/*
 * Mirrors the checkbox into the CSV screen's headerFlag and persists it at once with a synchronous
 * commit under headerKey.
 */
package app.droid.lib;

import android.widget.CompoundButton;

class CsvOptionOneListener implements CompoundButton.OnCheckedChangeListener {
	
	final CustomCsv csv;
	
	CsvOptionOneListener(final CustomCsv csv) {
		this.csv = csv;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		this.csv.headerFlag = isChecked;
		this.csv.prefs.edit().putBoolean(CustomCsv.headerKey, this.csv.headerFlag).commit();
	}
	
}
