/*
 * Keeps the search UI in step with the two-page pager: on each page selection it raises the search
 * bar for page 0 or the pager otherwise, and swaps the clear button's image with a fade-in.
 */
package app.droid.lib;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ContactsPageChangeListener implements ViewPager.OnPageChangeListener {

	private final Animation fadeIn;
	final Contactos contactos;
	
	ContactsPageChangeListener(final Contactos contactos) {
		this.contactos = contactos;
    	this.fadeIn = AnimationUtils.loadAnimation(contactos, android.R.anim.fade_in);
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		
		this.contactos.searchBar.getParent().bringChildToFront(position == 0 ? this.contactos.searchBar : this.contactos.viewPager);
		
		// The button exists only once the search page has been inflated, so selections before that
		// only reorder views.
		if(this.contactos.pagerAdapter.clearButton != null) {
        	if(position == 0) {
        		this.contactos.pagerAdapter.clearButton.setImageResource(DrawableIds.ca);
        	} else {
        		this.contactos.pagerAdapter.clearButton.setImageResource(DrawableIds.bX);
        	}
        	
        	this.contactos.pagerAdapter.clearButton.startAnimation(this.fadeIn);
		}
	}
}
