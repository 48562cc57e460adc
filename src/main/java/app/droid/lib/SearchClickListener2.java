/*
 * Starts a history search with the trimmed text of the search field when the search panel is
 * clicked.
 */
package app.droid.lib;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {

	final HistorialPagerAdapter adapter;

	SearchClickListener2 (HistorialPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick (View v) {
		Historial.startSearch(adapter.historial, adapter.searchField.getText().toString().trim());
	}

}
