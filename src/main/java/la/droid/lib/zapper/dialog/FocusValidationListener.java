/*
 * Checks the country code field on focus changes. On gaining focus it remembers a non-empty code
 * as the last valid one, but only if none is remembered yet. On losing focus, when the code or
 * number is non-empty, it looks the code up in CountryCodes. An unknown code brings a toast and
 * the remembered code back; a known code becomes the new remembered one.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.droid.lib.MyProfileBase;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.CountryCodes;

class FocusValidationListener implements View.OnFocusChangeListener {
	private final AutoCompleteTextView codeView;
	private final EditText input;
	private final MyProfileBase base;
	private String lastValid;

	FocusValidationListener(AutoCompleteTextView codeView, EditText input, MyProfileBase base) {
		this.codeView = codeView;
		this.input = input;
		this.base = base;
		// Empty until a first code is seen, so a rejected code can be replaced by an empty field.
		lastValid = "";
	}

	public void onFocusChange(View v, boolean hasFocus) {
		String string = codeView.getText().toString().trim();
		// Seeds lastValid only once; later valid codes are recorded on focus loss.
		if (hasFocus && lastValid.length() == 0 && codeView.getText().toString().trim().length() > 0) {
			lastValid = codeView.getText().toString().trim();
		} else if (!hasFocus && (string.length() > 0 || input.getText().toString().trim().length() > 0)) {
			// Restore the last valid code when the entered one is unknown
			if (CountryCodes.getCountryName(string) == null) {
				CommonUtil.showShortToast(base, base.getString(StringIds2.invalidCountryCode));
				codeView.setText(lastValid);
			} else {
				// Only codes accepted by getCountryName are remembered.
				lastValid = string;
			}
		}
	}
}
