/*
 * On touch-down of the clear button, raises the pager above the search bar; returning false lets
 * the button's click listener still fire.
 */
package app.droid.lib;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

	final SearchPagerAdapter2 adapter;
	
	SearchTouchListener(final SearchPagerAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.adapter.contactos.searchBar.getParent().bringChildToFront(this.adapter.contactos.viewPager);
		}
		
		return false;
	}
	
}
