package app.droid.lib;

import android.view.View;
import android.widget.EditText;

// Evento para capturar un click en el boton de buscar en el cajon de
// busqueda
class SearchInputClickListener implements View.OnClickListener {
	final AppsPagerAdapter search;
	private final EditText searchInput;

	SearchInputClickListener(AppsPagerAdapter search, EditText searchInput) {
		this.search = search;
		this.searchInput = searchInput;
	}
	@Override
	public void onClick(View v) {
		// The text is trimmed, and an empty string is still passed on to the search.
		search.applications.startSearch(searchInput.getText().toString().trim());
	}
}
