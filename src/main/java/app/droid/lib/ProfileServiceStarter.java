/*
 * Once refreshed, hands the profile task to MyProfileService and closes the activity, so the work
 * goes on in the service after the screen is gone.
 */
package app.droid.lib;

import android.annotation.SuppressLint;
import android.content.Intent;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.callbacks.RefreshCallback;
import la.droid.lib.zapper.remote.objects.MyProfileParams;

class ProfileServiceStarter implements RefreshCallback
{
	final MyProfile profile;
	
	ProfileServiceStarter(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRefresh() 
	{
		// A fresh random password is made for each start and sent along with the session key and
		// secret.
		String password = CommonUtil.randomString(true);
		Intent service = QrdLib.createIntent(profile, MyProfileService.class);
		service.putExtra(MyProfileService.extraTaskId, profile.taskType);
		service.putExtra(MyProfileService.extraSessionId, profile.sessionKey);
		service.putExtra(MyProfileService.extraArrays, new MyProfileParams(profile.answers));
		// Restaurant data is attached only for a restaurant registration.
		if (profile.restaurantRegistration)
			service.putExtra(MyProfileService.extraRestaurant, profile.restaurantData);			
		service.putExtra(MyProfileService.extraEncryptionKey, profile.sessionSecret);
		service.putExtra(MyProfileService.extraPassword, password);
		// Merchant and site ids are passed as strings.
		service.putExtra(MyProfileService.extraMerchant, String.valueOf(profile.merchantId));
		service.putExtra(MyProfileService.extraSite, String.valueOf(profile.siteId));
		profile.startService(service);
		profile.finish();
	}
}
