/*
 * Click handler that opens the color picker of the MostrarQr activity it was built with.
 */
package app.droid.lib;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final MostrarQr activity;

	ButtonClickListener(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.showColorPicker();
	}
}
