/*
 * Click handler that flips the applications pager between pages 0 and 1, so page 0 goes to 1 and
 * page 1 back to 0.
 */
package app.droid.lib;

import android.view.View;

class PageToggleListener implements View.OnClickListener
{
	final AppsPagerAdapter owner;

	PageToggleListener(AppsPagerAdapter owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		int current = owner.applications.pager.getCurrentItem();
		owner.applications.pager.setCurrentItem(1 - current);
	}
}
