/*
 * Saves to shared preferences which address group is used for billing each time the checkbox
 * changes, unless ConfigHelper.ignoringChecks is set.
 */
package la.droid.lib.zapper.dialog;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.model.QuestionGroupState;

	class CheckedPreferenceListener implements CompoundButton.OnCheckedChangeListener {

		private final QuestionGroupState selection;
		private final SharedPreferences preferences;

		CheckedPreferenceListener(QuestionGroupState selectedGroup, SharedPreferences prefs) {
			this.selection = selectedGroup;
			this.preferences = prefs;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// Group 1 is kept only when unchecking while position 0 is selected and there are
			// several items; e.g. position 0 with 3 items saves 1, with 1 item saves 0, and
			// position 2 saves 0.
			int group = 1;
			// Changes made while ConfigHelper.ignoringChecks is set are not saved.
			if (!ConfigHelper.ignoringChecks) {
				if (checked) {
					group = this.selection.getSelectedPosition();
				} else if ((this.selection.getSelectedPosition() != 0) || (this.selection.getItemCount() <= 1)) {
					group = 0;
				}
				// commit writes the value synchronously before returning.
				preferences.edit().putInt(PreferenceKeys.groupAddressBillingKey, group).commit();
			}
		}
	}
