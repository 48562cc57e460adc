/*
 * Supplies a two-page pager for the Applications screen. Page 0 is a blank view and page 1 is a
 * search bar whose button, keyboard action and toggle image are wired to listeners that receive
 * this adapter. The search bar is inflated on the first request and then reused, so its listeners
 * are set only once.
 */
package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class AppsPagerAdapter extends PagerAdapter {
	final Applications applications;

	private LayoutInflater inflater;

	private View emptyView;
	/**
	 * Created on the first request for page 1 and kept for the adapter's lifetime; later requests
	 * return this same view.
	 */
	private View cardView;
	/**
	 * Null until page 1 has been instantiated once.
	 */
	public ImageView toggleImage;

	public AppsPagerAdapter(Applications pp) {
		super();
		applications = pp;
		inflater = LayoutInflater.from(pp);
		emptyView = new View(pp);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		View layout = null;
		if (position == 0) {
			layout = emptyView;
		} else {
			if (cardView == null) {
				cardView = inflater.inflate(LayoutRes.search_bar, null);

				EditText input = (EditText) cardView.findViewById(IdRes.edit_search);
				input.setHint(StringRes.search_hint);

				View button = cardView.findViewById(IdRes.btn_search);
				button.setOnClickListener(new SearchInputClickListener(this, input));
				input.setOnEditorActionListener(new SearchEditorActionListener2(this, input));

				toggleImage = (ImageView) cardView.findViewById(IdRes.img_toggle);
				toggleImage.setOnTouchListener(new BringToFrontTouchListener(this));
				toggleImage.setOnClickListener(new PageToggleListener(this));
			}
			layout = cardView;
		}
		((ViewPager) pager).addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view, so identity comparison matches a child view to the
		// object instantiateItem returned.
		return view == ((View) object);
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
