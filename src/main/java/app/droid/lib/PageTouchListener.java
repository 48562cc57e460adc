/*
 * Raises the search page within the footer's parent when a touch begins on the toggle icon.
 * Returning false lets the click listener on the same icon still receive the event.
 */
package app.droid.lib;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {
    final BookmarksPagerAdapter pagerAdapter;

    PageTouchListener(BookmarksPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // keep the search page drawn above its siblings while touched
            pagerAdapter.owner.footer.getParent().bringChildToFront(pagerAdapter.searchPage);
        }
        return false;
    }
}
