/*
 * Handles a tap on the wizard's Facebook row. When logged in, it logs out through the owner's
 * runner with a profile update listener. Otherwise it starts authorization, asking for the email
 * and birthday permissions.
 */
package app.droid.lib;

import android.view.View;

import la.droid.lib.zapper.facebook.listener.FacebookLoginListener;
import la.droid.lib.zapper.facebook.listener.ProfileUpdateListener;

class WizardFacebookClick implements View.OnClickListener {
  final WizardFacebookRunnable runnable;

	private final boolean logged;


	WizardFacebookClick(WizardFacebookRunnable r,boolean l){
		runnable = r;

		logged = l;
	}




	@Override
  public void onClick(final View p1) {
		if(logged == true){
			runnable.owner.facebookRunner.logout(runnable.owner,new ProfileUpdateListener(runnable.owner));
		}
		else {
			runnable.owner.facebook.authorize(runnable.owner,new String[]{
				"email","user_birthday"
			},new FacebookLoginListener(runnable.owner,runnable.owner.facebook));
		}
	}
}
