package app.droid.lib;

import android.view.View;

import la.droid.lib.zapper.constant.TaskType;

/**
 * Shows the profile's secondary button only when asked to and when the task is a login. In every
 * other case the button is set to GONE, which frees its layout space.
 */
class VisibilityRunnable implements Runnable
{
	final MyProfile profile;
	
	private final boolean visible;
	
	VisibilityRunnable(MyProfile profile, boolean visible)
	{
		this.profile = profile;
		this.visible = visible;
	}

	@Override
	public void run() 
	{
		profile.secondaryButton.setVisibility(visible && profile.taskType == TaskType.LOGIN.getCode() ? 
			View.VISIBLE : View.GONE);
	}
}
