/*
 * Click handler whose body is empty, so clicks on the view it is attached to have no effect.
 */
package app.droid.lib;

import android.view.View;

class EmptyProfileClickListener implements View.OnClickListener
{
	final MyProfile profile;
	
	EmptyProfileClickListener(MyProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		
	}
}
