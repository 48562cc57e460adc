/*
 * Dialog button handler that passes the text captured at construction to the activity's
 * openPreview, whichever button index was pressed.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener
{
	final CalendarActivity activity;
	private final String text;

	ConfirmActionListener(CalendarActivity activity, String text)
	{
		this.activity = activity;
		this.text = text;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.openPreview(text);
	}
}
