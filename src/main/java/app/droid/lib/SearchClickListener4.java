/*
 * Starts a contact search on the activity with the search field's text, trimmed of surrounding
 * spaces, when the search button is tapped.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class SearchClickListener4 implements View.OnClickListener {
	
	private final EditText editText;
	final SearchPagerAdapter2 adapter;
	
	SearchClickListener4(final SearchPagerAdapter2 adapter, final EditText editText) {
		this.adapter = adapter;
		this.editText = editText;
	}
	
	@Override
	public void onClick(final View v) {
		this.adapter.contactos.startSearch(this.editText.getText().toString().trim());
	}
}
