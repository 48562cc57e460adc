/*
 * Click handler that opens the save-image dialog on the MostrarQr activity it holds.
 */
package app.droid.lib;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final MostrarQr activity;
	
	CloseClickListener(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.showSaveImageDialog();
	}
}
