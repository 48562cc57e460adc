/*
 * Stores the separator chosen in the spinner on the CSV screen and persists it under separatorKey.
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class CsvSeparatorSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final CustomCsv csv;
	
	CsvSeparatorSelectedListener(final CustomCsv csv) {
		this.csv = csv;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.csv.separator = (String) this.csv.separatorSpinner.getItemAtPosition(position);
		
		// The spinner labels the tab separator as "TAB", so it is swapped for a real tab character
		// before being used and saved.
		if("TAB".equals(this.csv.separator)) {
			this.csv.separator = "\t";
		}
		
		this.csv.prefs.edit().putString(CustomCsv.separatorKey, this.csv.separator).commit();
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		// NOP
	}
}
