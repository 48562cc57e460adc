/*
 * Opens the privacy screen from the wizard, passing zero animations to overridePendingTransition
 * so that no transition plays.
 */
package app.droid.lib;

import android.view.View;

class WizardOpenPrivacyClick implements View.OnClickListener {
	final MyProfileWizard owner;

	WizardOpenPrivacyClick(MyProfileWizard w){ owner = w; }



	@Override
  public void onClick(final View p1) {
		owner.startActivity(QrdLib.createIntent(owner,MyProfilePrivacy.class));
		owner.overridePendingTransition(0,0);
	}
}
