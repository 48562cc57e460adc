/*
 * Starts a search in the owner's application list with the field's trimmed text on any editor
 * action, whatever its id or key event. It returns true so the action counts as handled.
 */
package app.droid.lib;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final AppsPagerAdapter owner;
	private final EditText input;
	SearchEditorActionListener2(final AppsPagerAdapter outer, final EditText i) {
		owner = outer;
		input = i;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.applications.startSearch(input.getText().toString().trim());
		return true;
	}
}
