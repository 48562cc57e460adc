/*
 * Mirrors a checkbox's state into the group's expandable flag on every change, including changes
 * made from code.
 */
package la.droid.lib.zapper.dialog;

import android.widget.CompoundButton;

import la.droid.lib.zapper.model.QuestionGroupState;

class ModelCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final QuestionGroupState group;

	ModelCheckListener(QuestionGroupState group) {
		this.group = group;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		group.setExpandable(isChecked);
	}
}
