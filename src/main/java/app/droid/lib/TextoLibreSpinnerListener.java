/*
 * Keeps the owner's schemePrefix in step with the scheme spinner.
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class TextoLibreSpinnerListener implements AdapterView.OnItemSelectedListener {
	final TextoLibre owner;
	TextoLibreSpinnerListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// A position inside TextoLibre.schemes selects that scheme and strips it from the text so
		// it is not doubled. Any later position clears the prefix and hides the spinner.
		if (pos < TextoLibre.schemes.length) {
			owner.schemePrefix = TextoLibre.schemes[pos];
			owner.textField.setText(owner.textField.getText().toString().trim().replace(owner.schemePrefix, ""));
    	} else {
    		owner.schemePrefix = "";
    		owner.schemeSpinner.setVisibility(View.GONE);
    	}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
