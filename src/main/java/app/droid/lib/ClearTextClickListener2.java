/*
 * Empties the given text field when its view is clicked and leaves all other screen state
 * unchanged.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener2 implements View.OnClickListener {
	private final EditText input;
	final MostrarQr owner;
	ClearTextClickListener2(MostrarQr owner, EditText input){
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		this.input.setText("");
	}
}
