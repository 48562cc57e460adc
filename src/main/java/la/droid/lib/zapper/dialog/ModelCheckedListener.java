/*
 * Stores a checkbox state as the question's answer in the text form "true" or "false", then runs
 * the optional callback.
 */
package la.droid.lib.zapper.dialog;

import android.widget.CompoundButton;

import la.droid.lib.zapper.model.QuestionModel;

class ModelCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final QuestionModel model;
	private final Runnable callback;

	ModelCheckedListener(QuestionModel model, Runnable callback) {
		this.model = model;
		this.callback = callback;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		model.setAnswer(Boolean.valueOf(isChecked).toString());
		if (callback != null) {
			callback.run();
		}
	}
}
