/*
 * Updates the wizard's Facebook row for the logged-in state. It sets the matching icon and
 * attaches a click listener that carries the same state.
 */
package app.droid.lib;

import android.widget.ImageView;

class WizardFacebookRunnable implements Runnable {
	final MyProfileWizard owner;

	private final boolean logged;



	WizardFacebookRunnable(MyProfileWizard s,boolean l){
		owner = s;

		logged = l;
	}




	@Override
	public void run() {
		ImageView imageView = (ImageView) owner.facebookRow.findViewById(IdRes.facebookIcon);

		imageView.setImageResource(logged ? DrawableIds.facebookLoggedIn : DrawableIds.facebookLoggedOut);

		owner.facebookRow.setOnClickListener(new WizardFacebookClick(this,logged));
	}
}
