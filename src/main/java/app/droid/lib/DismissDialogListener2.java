/*
 * Dialog button handler with an empty body, so the click only gets the dialog's own default
 * dismissal.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final MostrarQr activity;
	
	DismissDialogListener2(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
