/*
 * Writes the chosen shipping address position to preferences when a checkbox toggles, unless
 * ConfigHelper.readOnly is set. When checked, it stores the group's selected position. When
 * unchecked, it stores 1 if position 0 is selected and more than one item exists, otherwise 0. For
 * example, unchecking with 0 of 3 selected stores 1, and with 2 selected stores 0.
 */
package la.droid.lib.zapper.dialog;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.model.QuestionGroupState;

class PickerCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final QuestionGroupState entry;
    private final SharedPreferences preferences;

    PickerCheckedListener(QuestionGroupState entry, SharedPreferences preferences) {
		this.entry = entry;
        this.preferences = preferences;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!ConfigHelper.readOnly) {
            preferences.edit().putInt(PreferenceKeys.groupAddressShippingKey,
            		isChecked ? entry.getSelectedPosition() : (entry.getSelectedPosition() == 0 && entry.getItemCount() > 1 ? 1 : 0)).commit();
        }
    }
}
