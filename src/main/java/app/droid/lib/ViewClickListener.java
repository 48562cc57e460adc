/*
 * Click handler that opens MostrarQr's save menu for the activity, passing the clicked view.
 */
package app.droid.lib;

import android.view.View;

class ViewClickListener implements View.OnClickListener
{
	final MostrarQr activity;
	
	ViewClickListener(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		MostrarQr.callShowSaveMenu(activity, v);
	}
}
