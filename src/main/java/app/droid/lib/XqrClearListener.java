/*
 * Click handler that clears the EditText passed at construction, leaving the owner's own state
 * alone.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class XqrClearListener implements View.OnClickListener {
	final XqrCodesActivity owner;
	private final EditText input;
	XqrClearListener(final XqrCodesActivity outer, EditText i) {
		owner = outer;
		input = i;
	}
	@Override
	public void onClick(View v) {
		input.setText("");
	}
}
