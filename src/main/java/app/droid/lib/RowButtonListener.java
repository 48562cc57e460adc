/*
 * Opens the item menu for a history row when the row's icon is clicked, passing the whole row view
 * rather than the icon.
 */
package app.droid.lib;

import android.view.View;

class RowButtonListener implements View.OnClickListener {

	final HistorialAdapter adapter;
	private final View view;

	RowButtonListener (HistorialAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick (View v) {
		Historial.showItemMenu(adapter.historial, view);
	}

}
