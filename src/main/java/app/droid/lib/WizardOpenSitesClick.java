/*
 * Opens the sites screen from the wizard, passing zero animations to overridePendingTransition so
 * that no transition plays.
 */
package app.droid.lib;

import android.view.View;

class WizardOpenSitesClick implements View.OnClickListener {
	final MyProfileWizard owner;

	WizardOpenSitesClick(MyProfileWizard w){ owner = w; }



	@Override
  public void onClick(final View p1) {
		owner.startActivity(QrdLib.createIntent(owner,MyProfileSites.class));
		owner.overridePendingTransition(0,0);
	}
}
