/*
 * Handles a tap on one option radio of a PickerOptionAdapter. If this row is not already selected,
 * it hides the custom input and unchecks the previous and custom radios. It then makes this button
 * the selection, stores the option value as the answer and runs the callback.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;
import android.widget.RadioButton;

import la.droid.lib.zapper.model.QuestionModel;

class RadioOptionClickListener implements View.OnClickListener {
	final PickerOptionAdapter owner;
	private final int index;
	private final RadioButton button;
	private final QuestionModel model;
	private final String value;
	private final Runnable callback;

	RadioOptionClickListener(PickerOptionAdapter pickerOptionAdapter, int index, RadioButton button, QuestionModel model, String value, Runnable callback) {
		this.owner = pickerOptionAdapter;
		this.index = index;
		this.button = button;
		this.model = model;
		this.value = value;
		this.callback = callback;
	}

	public void onClick(View v) {
		// A tap on the row that is already selected changes nothing and runs no callback.
		if (this.owner.selectedIndex != this.index) {
			this.owner.showCustomInput(false);
			this.owner.selectedIndex = this.index;
			if (this.owner.selectedButton != null) {
				this.owner.selectedButton.setChecked(false);
			}
			if (this.owner.customButton != null) {
				this.owner.customButton.setChecked(false);
			}
			this.owner.selectedButton = this.button;
			this.model.setAnswer(this.value);
			if (callback != null) {
				callback.run();
			}
			if (callback != null) {
				callback.run();
			}
		}
	}
}
