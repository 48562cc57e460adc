/*
 * Dialog button handler with an empty body, so the button just closes the privacy dialog by
 * default.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PrivacyDialogCancelListener implements DialogInterface.OnClickListener
{
	final MyProfilePrivacy privacy;
	
	PrivacyDialogCancelListener(MyProfilePrivacy privacy)
	{
		this.privacy = privacy;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
