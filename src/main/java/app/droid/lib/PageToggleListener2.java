/*
 * Flips the bookmarks pager between its two pages on click: one minus the current index turns 0
 * into 1 and 1 into 0.
 */
package app.droid.lib;

import android.view.View;

class PageToggleListener2 implements View.OnClickListener {
    final BookmarksPagerAdapter pagerAdapter;

    PageToggleListener2(BookmarksPagerAdapter favoritos2) {
        this.pagerAdapter = favoritos2;
    }

    public void onClick(View v) {
        pagerAdapter.owner.viewPager.setCurrentItem(1 - pagerAdapter.owner.viewPager.getCurrentItem());
    }
}
