/*
 * Dialog button handler that cancels the dialog and then runs the given action, doing neither when
 * the action is null.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener
{
	private final Runnable action;
	
	DialogCancelListener2(Runnable action)
	{
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (action != null)
		{
			dialog.cancel();
			action.run();
		}
	}
}
