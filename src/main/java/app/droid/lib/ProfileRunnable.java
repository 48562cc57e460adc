/*
 * Runnable that starts the profile submission when run.
 */
package app.droid.lib;

class ProfileRunnable implements Runnable
{
	final MyProfile profile;
	
	ProfileRunnable(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void run() 
	{
		profile.startSubmit();
	}
}
