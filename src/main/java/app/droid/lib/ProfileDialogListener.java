/*
 * Dialog button handler that starts the profile submission through the profile activity.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ProfileDialogListener implements DialogInterface.OnClickListener
{
	final MyProfile profile;
	
	ProfileDialogListener(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		profile.startSubmit();
	}
}
