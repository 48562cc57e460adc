/*
 * Click handler that starts sharing the code from its MostrarQr activity.
 */
package app.droid.lib;

import android.view.View;

class MainActionClickListener implements View.OnClickListener
{
	final MostrarQr activity;
	
	MainActionClickListener(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.shareCode();
	}
}
