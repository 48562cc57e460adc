/*
 * Click handler that passes the clicked view to the activity's shareAction.
 */
package app.droid.lib;

import android.view.View;

class ShareClickListener implements View.OnClickListener
{
	final MostrarQr activity;
	
	ShareClickListener(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.shareAction(v);
	}
}
