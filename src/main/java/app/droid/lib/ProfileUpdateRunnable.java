package app.droid.lib;

/**
 * Submits one key/value pair through the profile's login, for posting to another thread.
 */
class ProfileUpdateRunnable implements Runnable
{
	final MyProfile profile;
	
	private final String key;
	private final String value;
	
	ProfileUpdateRunnable(MyProfile profile, String key, String value)
	{
		this.profile = profile;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() 
	{
		profile.submitLogin(key, value);
	}
}
