/*
 * Hides the options panel, records 1, 2 or 3 according to which view was tapped, and asks the
 * wizard to update. Any other id keeps the previous choice.
 */
package app.droid.lib;

import android.view.View;

class WizardOptionClick implements View.OnClickListener {
	final MyProfileWizard owner;

	WizardOptionClick(MyProfileWizard w){ owner = w; }



	@Override
  public void onClick(final View p1) {
		owner.optionsPanel.setVisibility(View.GONE);

		final int id = p1.getId();

		if(id == IdRes.optionOne){ owner.selectedOption = 1; }
		else if(id == IdRes.optionTwo){ owner.selectedOption = 2; }
		else if(id == IdRes.optionThree){ owner.selectedOption = 3; }

		owner.updateOptions();
	}
}
