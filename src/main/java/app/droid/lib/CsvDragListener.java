package app.droid.lib;

import la.droid.lib.view.dragsortlist.ItemDropListener;

class CsvDragListener implements ItemDropListener {
	
	final CustomCsv csv;
	
	CsvDragListener(final CustomCsv csv) {
		this.csv = csv;
	}
	
	@Override
	public void onItemDropped(final int start, final int end) {
		// Drop positions go straight to the adapter, which moves the item from start to end.
		this.csv.adapter.moveItem(start, end);
	}
}
