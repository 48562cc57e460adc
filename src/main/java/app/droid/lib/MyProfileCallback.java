package app.droid.lib;

import la.droid.lib.zapper.callbacks.RefreshCallback;

/**
 * Once the answers are collected, goes on with the submission: checks them and sends them.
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
		profile.submitAnswers(true);
	}
}
