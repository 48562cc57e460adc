/*
 * Writes a checkbox change both to the row's holder and to the list item at the position captured
 * when the row was bound, keeping the two in step.
 */
package app.droid.lib;

import android.widget.CompoundButton;

import app.droid.lib.CustomCsv.CsvItem;

class CsvItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final CsvItemAdapter adapter;
	private final int position;
	private final CsvItem item;
	
	CsvItemCheckListener(final CsvItemAdapter adapter, final CsvItem item, final int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		this.item.enabled = isChecked;
		this.adapter.csv.items.get(this.position).enabled = isChecked;
	}
}
