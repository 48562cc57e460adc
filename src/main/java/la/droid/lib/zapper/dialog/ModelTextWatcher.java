/*
 * Keeps a question's answer equal to the custom input text of a PickerOptionAdapter. After every
 * edit the whole text becomes the answer and the optional callback runs. This happens on any text
 * change, even while a radio option is selected.
 */
package la.droid.lib.zapper.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import la.droid.lib.zapper.model.QuestionModel;

class ModelTextWatcher implements TextWatcher {
	final PickerOptionAdapter owner;
	private final QuestionModel model;
	private final Runnable callback;

	ModelTextWatcher(PickerOptionAdapter pickerOptionAdapter, QuestionModel model, Runnable callback) {
		this.owner = pickerOptionAdapter;
		this.model = model;
		this.callback = callback;
	}

	public void afterTextChanged(Editable s) {
		model.setAnswer(s.toString());
		if (callback != null) {
			callback.run();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
