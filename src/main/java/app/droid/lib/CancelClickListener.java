/*
 * Dialog button handler that only cancels the dialog; the stored activity is never read here.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final CalendarActivity activity;

	CancelClickListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
