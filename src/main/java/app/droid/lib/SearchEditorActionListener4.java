/*
 * Starts a contact search with the trimmed field text on any editor action, such as the keyboard's
 * search key.
 */
package app.droid.lib;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener4 implements TextView.OnEditorActionListener {

	final SearchPagerAdapter2 adapter;
	private final EditText editText;
	
	SearchEditorActionListener4(final SearchPagerAdapter2 adapter, final EditText editText) {
		this.adapter = adapter;
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		this.adapter.contactos.startSearch(this.editText.getText().toString().trim());
		// Returning true marks the action handled, so the editor does no default handling.
		return true;
	}
	
}
