/*
 * Empties the rename dialog's text field when its clear button is tapped; confirming an empty
 * field then leaves the name unchanged.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class CsvItemClearListener implements View.OnClickListener {
	
	final CsvItemEditClickListener dialog;
	private final EditText editText;
	
	CsvItemClearListener(final CsvItemEditClickListener dialog, final EditText editText) {
		this.dialog = dialog;
		this.editText = editText;
	}

	@Override
	public void onClick(final android.view.View view) {
		this.editText.setText("");
	}
	
}
