/*
 * Supplies a two-page ViewPager for the bookmarks screen: page 0 is a blank placeholder view, and
 * page 1 is a search panel inflated once and then reused. The panel's search button and keyboard
 * action go to the search listeners. Its toggle icon goes to listeners that flip pages and raise
 * the panel. Those listeners reach the screen through this adapter's owner field.
 */
package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class BookmarksPagerAdapter extends PagerAdapter {
    /**
     * Assigned when the search page is first inflated and null until then.
     */
    public ImageView toggleButton;
    final Favoritos owner;
    /**
     * The cached search page, read by PageTouchListener, so it is kept rather than inflated again.
     */
    View searchPage;
    private LayoutInflater inflater;
    private View emptyPage;

    public BookmarksPagerAdapter(Favoritos owner) {
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(owner);

        emptyPage = new View(owner);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View view;
        // Every call adds the same cached view to the pager at index 0, and destroyItem removes it
        // again. Each view serves as its own page key, which matches isViewFromObject.
        if (position == 0) {
            view = emptyPage;
        } else {
            if (searchPage == null) {
                searchPage = inflater.inflate(LayoutRes.searchPage, null);
                final EditText input = (EditText) searchPage.findViewById(IdRes.searchText);
                input.setHint(StringRes.searchHint);
                searchPage.findViewById(IdRes.searchButton).setOnClickListener(new SearchClickListener5(this, input));
                input.setOnEditorActionListener(new SearchEditorActionListener5(this, input));
                toggleButton = (ImageView) searchPage.findViewById(IdRes.pageToggle);
                toggleButton.setOnTouchListener(new PageTouchListener(this));
                toggleButton.setOnClickListener(new PageToggleListener2(this));
            }
            view = searchPage;
        }

        ((ViewPager) collection).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Returning null means this adapter saves no pager state, so the current page is not restored
     * from it.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
