/*
 * Opens the location stored in a history row's note when the row's location icon is clicked.
 */
package app.droid.lib;

import android.view.View;

class LocationClickListener implements View.OnClickListener {

	final HistorialAdapter adapter;
	private final ViewHolder holder;

	LocationClickListener (HistorialAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick (View v) {
		// Reads the holder's item at click time, so a recycled row uses the record it shows at
		// that moment.
		adapter.openLocation(holder.item.note);
	}

}
