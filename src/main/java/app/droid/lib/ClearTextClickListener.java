/*
 * Click handler that empties a given EditText; it ignores the clicked view, so any button can
 * clear any field.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

	final EstadisticasShort owner;
	private final EditText field;

	ClearTextClickListener(EstadisticasShort owner, EditText field) {
		super();
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		field.setText("");
	}

}
