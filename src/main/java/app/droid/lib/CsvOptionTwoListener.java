/*
 * Mirrors the checkbox into the CSV screen's quoteFlag and persists it at once with a synchronous
 * commit under quoteKey.
 */
package app.droid.lib;

import android.widget.CompoundButton;

class CsvOptionTwoListener implements CompoundButton.OnCheckedChangeListener {
	
	final CustomCsv csv;
	
	CsvOptionTwoListener(final CustomCsv csv) {
		this.csv = csv;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		this.csv.quoteFlag = isChecked;
		this.csv.prefs.edit().putBoolean(CustomCsv.quoteKey,this.csv. quoteFlag).commit();
	}
}
