/*
 * Opens the privacy settings screen, then dismisses MyProfile's static dialog when it is set and
 * runs the optional follow-up action, in that order.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PrivacyLinkClickListener implements View.OnClickListener
{
	private final Activity activity;
	private final Runnable action;
	
	PrivacyLinkClickListener(Activity activity, Runnable action)
	{
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = QrdLib.createIntent(activity, MyProfilePrivacy.class);
		activity.startActivity(intent);
		if (MyProfile.dialog != null)
			MyProfile.dialog.dismiss();
		if (action != null)
			action.run();
	}
}
