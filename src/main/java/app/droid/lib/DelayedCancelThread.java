/*
 * Background thread that waits 450 ms and then cancels the profile's toast; any exception,
 * including an interrupt during the wait, is ignored.
 */
package app.droid.lib;

class DelayedCancelThread extends Thread
{
	final MyProfile profile;
	
	DelayedCancelThread(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void run() 
	{
        try
        {
        	Thread.sleep(450);		    	
            profile.toast.cancel();
        }
        catch (Exception e) { }       
	}
}
