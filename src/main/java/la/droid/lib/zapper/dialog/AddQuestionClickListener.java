/*
 * Adds an empty item to a question group when tapped. It appends a new QuestionList section, loads
 * options for that new last section, rebuilds the section views and refreshes the wizard. It then
 * unchecks the group's two checkboxes and makes them clickable. The add must come first, because
 * loadOptions is given size() - 1, which points at the new section only after it exists.
 */
package la.droid.lib.zapper.dialog;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import app.droid.lib.MyProfileWizard;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionList;

class AddQuestionClickListener implements View.OnClickListener {
	private final QuestionGroupState group;
	private final ViewGroup container;
	private final List questionGroups;
	private final SharedPreferences preferences;
	private final LayoutInflater inflater;
	private final LinearLayout.LayoutParams layoutParams;
	private final MyProfileWizard wizard;

	AddQuestionClickListener(QuestionGroupState group, ViewGroup container, List questionGroups, SharedPreferences preferences, LayoutInflater inflater, LinearLayout.LayoutParams layoutParams, MyProfileWizard wizard) {
		this.group = group;
		this.container = container;
		this.questionGroups = questionGroups;
		this.preferences = preferences;
		this.inflater = inflater;
		this.layoutParams = layoutParams;
		this.wizard = wizard;
	}

	public void onClick(View v) {
		group.getSections().add(new QuestionList());
		// The index is the new section's own: with two sections before the tap, size() becomes 3
		// and index 2 is loaded.
		ConfigHelper.loadOptions(group, container.getContext(), group.getSections().size() - 1, questionGroups,
				preferences);
		ConfigHelper.buildSections(group, container.getContext(), inflater, layoutParams, questionGroups, preferences);
		ConfigHelper.refreshWizard(group, questionGroups, wizard);
		if (wizard != null) {
			// The flag tells the wizard whether the group now holds more than one item.
			wizard.updateGroup(group.getGroupId(), group.getItemCount() > 1);
		}
		if (group.getFirstCheckBox() != null) {
			// Raises the shared ConfigHelper.ignoringAddChecks flag before each programmatic
			// uncheck; this listener never sets it back to false.
			ConfigHelper.ignoringAddChecks = true;
			group.getFirstCheckBox().setChecked(false);
			group.getFirstCheckBox().setEnabled(true);
		}
		if (group.getSecondCheckBox() != null) {
			ConfigHelper.ignoringAddChecks = true;
			group.getSecondCheckBox().setChecked(false);
			group.getSecondCheckBox().setEnabled(true);
		}
	}
}
