/*
 * Runnable that closes the profile activity when run.
 */
package app.droid.lib;

class FinishRunnable implements Runnable
{
	final MyProfile profile;
	
	FinishRunnable(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void run() 
	{
		profile.finish();
	}
}
