/*
 * Switches the two-page pager to the other page: 1 minus the current index turns 0 into 1 and 1
 * into 0.
 */
package app.droid.lib;

import android.view.View;

class SearchToggleListener implements View.OnClickListener {

	final SearchPagerAdapter2 adapter;
	
	SearchToggleListener(final SearchPagerAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(final View v) {
		this.adapter.contactos.viewPager.setCurrentItem(1 - this.adapter.contactos.viewPager.getCurrentItem());
	}
}
