/*
 * Recomputes Scan2Pay totals on every edit, passing the whole field text, trimmed, after each
 * change; the before and after callbacks are left empty.
 */
package app.droid.lib;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final Scan2Pay scan;

	InputTextWatcher(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		scan.updateTotals(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
