/*
 * Dialog button handler with an empty body; the button only closes the dialog through the dialog's
 * default behaviour.
 */
package app.droid.lib;

import android.content.DialogInterface;

class NoOpProfileDialogListener implements DialogInterface.OnClickListener
{
	final MyProfile profile;
	
	NoOpProfileDialogListener(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
