/*
 * Handles a tap on the custom-value row of a PickerOptionAdapter. It reveals the text input,
 * clears any radio choice, records this row's index as selected and copies the current input text
 * into the model answer, then runs the optional callback.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;

import la.droid.lib.zapper.model.QuestionModel;

class CustomOptionClickListener implements View.OnClickListener {
	final PickerOptionAdapter owner;
	private final int index;
	private final QuestionModel model;
	private final Runnable callback;

	CustomOptionClickListener(PickerOptionAdapter pickerOptionAdapter, int index, QuestionModel model, Runnable callback) {
		this.owner = pickerOptionAdapter;
		this.index = index;
		this.model = model;
		this.callback = callback;
	}

	public void onClick(View v) {
		this.owner.showCustomInput(true);
		this.owner.customInput.requestFocus();
		if (this.owner.selectedButton != null) {
			this.owner.selectedButton.setChecked(false);
		}
		// While selectedButton is null, the adapter's getView auto-clicks row 1 whenever it binds
		// that row.
		this.owner.selectedButton = null;
		this.owner.selectedIndex = this.index;
		this.model.setAnswer(this.owner.customInput.getText().toString());
		if (callback != null) {
			callback.run();
		}
	}
}
