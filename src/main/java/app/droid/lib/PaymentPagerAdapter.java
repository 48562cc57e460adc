/*
 * Supplies the two-page pager for RestaurantPayments. Page 0 is a blank view and page 1 is a
 * search bar, inflated once and reused. Its search button and keyboard action both start a
 * payments search, and its toggle image flips the pager between the two pages.
 */
package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class PaymentPagerAdapter extends PagerAdapter {
	final RestaurantPayments payments;

	private LayoutInflater inflater;

	private View emptyView;
	/**
	 * Created on the first request for page 1; the same view is added to the pager at index 0 each
	 * time page 1 is instantiated.
	 */
	private View cardView;
	public ImageView toggleImage;

	public PaymentPagerAdapter(RestaurantPayments applications) {
		this.payments = applications;
		inflater = LayoutInflater.from(applications);
		emptyView = new View(applications);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		View val = null;
		if (position == 0) {
			val = emptyView;
		} else {
			if (cardView == null) {
				cardView = inflater.inflate(LayoutRes.search_bar, null);

				EditText input = (EditText) cardView.findViewById(IdRes.edit_search);
				input.setHint(StringRes.search_hint);

				View button = cardView.findViewById(IdRes.btn_search);
				button.setOnClickListener(new PaymentSubmitClickListener(this, input));
				input.setOnEditorActionListener(new PaymentSubmitEditorListener(this, input));

				toggleImage = (ImageView) cardView.findViewById(IdRes.img_toggle);
				toggleImage.setOnClickListener(new PagerToggleClickListener(this));
			}
			val = cardView;
		}
		((ViewPager) pager).addView(val, 0);
		return val;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view, so identity decides which child belongs to which page.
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
		// Returning null means the pager saves no adapter state, and restoreState has nothing to
		// restore.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
