/*
 * On click, starts Facebook authorization for the profile activity with the email and birthday
 * permissions, and a FacebookLoginListener handles the outcome.
 */
package app.droid.lib;

import android.view.View;

import la.droid.lib.zapper.facebook.listener.FacebookLoginListener;

class FacebookLoginClickListener implements View.OnClickListener
{
	final MyProfile profile;
	
	FacebookLoginClickListener(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		String[] permissions = new String[] {"email", "user_birthday"};
		profile.facebook.authorize(profile, permissions, new FacebookLoginListener(profile, profile.facebook));
	}
}
