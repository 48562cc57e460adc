/*
 * Dialog button handler that cancels the dialog, which also fires the dialog's cancel listener if
 * one is set.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final QrCodeCopyTask task;
	
	CancelDialogListener(QrCodeCopyTask task)
	{
		this.task = task;
	}
	
    @Override
	public void onClick(DialogInterface dialog, int id) 
    {
    	dialog.cancel();
	}
}
