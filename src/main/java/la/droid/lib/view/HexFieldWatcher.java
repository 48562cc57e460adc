/*
 * Watches the red field and passes its trimmed text to the dialog's updateFromField after each
 * edit; the other two callbacks are left empty.
 */
package la.droid.lib.view;

import android.text.Editable;
import android.text.TextWatcher;

class HexFieldWatcher implements TextWatcher
{
	final ColorPickerDialog owner;

	HexFieldWatcher(ColorPickerDialog dialog)
	{
		owner = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		owner.updateFromField(this.owner.redField, s.toString().trim());
	}
}
