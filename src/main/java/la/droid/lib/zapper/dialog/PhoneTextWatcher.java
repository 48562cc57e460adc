/*
 * Rebuilds a phone answer after each edit of the number field. Leading zeros are stripped and the
 * country code text is put in front with no separator. The callback then runs, and an optional
 * preview shows the code and number with a plus sign and a space.
 */
package la.droid.lib.zapper.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import la.droid.lib.zapper.model.QuestionModel;

class PhoneTextWatcher implements TextWatcher {
	private final EditText input;
	private final QuestionModel model;
	private final AutoCompleteTextView codeView;
	private final Runnable callback;
	private final TextView preview;

	PhoneTextWatcher(EditText input, QuestionModel model, AutoCompleteTextView codeView, Runnable callback, TextView preview) {
		this.input = input;
		this.model = model;
		this.codeView = codeView;
		this.callback = callback;
		this.preview = preview;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Reads the input field rather than s, so this watcher must be attached to input.
	 */
	public void afterTextChanged(Editable s) {
		String phoneNumber;
		// Strip leading zeros, keeping at least one character
		for (phoneNumber = input.getText().toString(); phoneNumber.startsWith("0") && phoneNumber.length() > 1; phoneNumber = phoneNumber
				.substring(1)) {
		}
		// A code of 44 with input 0071 gives the answer 4471 and the preview "+44 71"; an input of
		// "0" stays "0".
		model.setAnswer(new StringBuilder(String.valueOf(codeView.getText().toString())).append(phoneNumber)
				.toString());
		if (callback != null) {
			callback.run();
		}
		if (preview != null) {
			preview.setText(new StringBuilder("+").append(codeView.getText().toString()).append(" ").append(
					phoneNumber).toString());
		}
	}
}
