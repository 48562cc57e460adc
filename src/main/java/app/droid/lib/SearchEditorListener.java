/*
 * Starts a history search with the trimmed search field text on any editor action from the field,
 * whatever the action id.
 */
package app.droid.lib;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

	final HistorialPagerAdapter adapter;

	SearchEditorListener (HistorialPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
		Historial.startSearch(adapter.historial, adapter.searchField.getText().toString().trim());
		// Returning true marks the action as handled, so the editor's default handling for it does
		// not run.
		return true;
	}

}
