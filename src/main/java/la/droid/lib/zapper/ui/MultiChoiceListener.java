/*
 * Dialog listener that mirrors each checkbox tap into the owning preference's checkedItems at the
 * tapped index, which onDialogClosed reads later to build the stored value.
 */
package la.droid.lib.zapper.ui;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final ListPreferenceMultiSelect preference;
	
	MultiChoiceListener(ListPreferenceMultiSelect preference) {
		this.preference = preference; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		preference.checkedItems[which] = isChecked;
	}
	
}
