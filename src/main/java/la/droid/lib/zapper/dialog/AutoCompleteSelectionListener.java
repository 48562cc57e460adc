/*
 * Reacts to a pick in the country list. It writes the chosen option's id into the code field,
 * stores the picked position under PreferenceKeys.phoneCountryKey and moves focus to the number
 * input.
 */
package la.droid.lib.zapper.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.PickerOption;

class AutoCompleteSelectionListener implements AdapterView.OnItemSelectedListener {
	private final AutoCompleteTextView codeView;
	private final ZapperRemoteClient options;
	private final SharedPreferences preferences;
	private final EditText input;

	AutoCompleteSelectionListener(AutoCompleteTextView codeView, ZapperRemoteClient options, SharedPreferences preferences, EditText input) {
		this.codeView = codeView;
		this.options = options;
		this.preferences = preferences;
		this.input = input;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Any exception in these steps is swallowed and the remaining steps are skipped, so an
		// out-of-range position leaves the field and preference unchanged.
		try {
			// The position indexes getCountryPickerOptions() directly, so the shown list must keep
			// that list's order.
			codeView.setText(String.valueOf(((PickerOption) options.getCountryPickerOptions().get(position)).getOptionId()));
			// Stores the list position rather than the code; commit() writes synchronously.
			preferences.edit().putInt(PreferenceKeys.phoneCountryKey, position).commit();
			input.requestFocus();
		} catch (Exception e) {
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
