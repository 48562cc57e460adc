package app.droid.lib;

import la.droid.lib.zapper.callbacks.RefreshCallback;

/**
 * On refresh, puts the profile screen into its loading state.
 */
class MyProfileCallback implements RefreshCallback
{
	final MyProfile profile;
	
	MyProfileCallback(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onRefresh() 
	{
		profile.setLoading(true);
	}
}
