/*
 * Click handler that hands the submit action to the profile activity's handleSubmit.
 */
package app.droid.lib;

import android.view.View;

class MyProfileClickListener implements View.OnClickListener
{
	final MyProfile profile;
	
	MyProfileClickListener(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		profile.handleSubmit();
	}
}
