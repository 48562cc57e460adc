package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The short URL list's two pages, as in the XQR list: page 0 is empty, page 1 the panel with the
 * search field and the export and delete-all buttons. The panel slides in over the list, whose
 * count line (the bottom panel) hides while it is open.
 */
class ShortUrlPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnTouchListener,
		TextView.OnEditorActionListener {

	final EstadisticasShort owner;
	private final View placeholderView;
	/** The panel page, which slides out when the list comes back (PagerChangeListener). */
	final View slidingPanel;
	/** Hidden while the panel is open. */
	final View bottomPanel;
	/** The tab that opens and closes the panel; its icon tells which it does. */
	final ImageView toggleButton;
	private final ImageView searchTab;
	private final EditText searchField;
	private final View searchPanel;
	private final View listPanel;
	private final View listHeader;

	ShortUrlPagerAdapter(EstadisticasShort owner) {
		this.owner = owner;
		placeholderView = new View(owner);
		slidingPanel = LayoutInflater.from(owner).inflate(LayoutRes.xqr_page, null);
		bottomPanel = owner.findViewById(IdRes.count_label);
		toggleButton = (ImageView) slidingPanel.findViewById(IdRes.left_tab);
		searchTab = (ImageView) slidingPanel.findViewById(IdRes.right_tab);
		for (View tab : new View[] { toggleButton, searchTab }) {
			tab.setOnClickListener(this);
			tab.setOnTouchListener(this);
		}
		slidingPanel.findViewById(IdRes.export_button).setOnClickListener(this);
		slidingPanel.findViewById(IdRes.clear_button).setOnClickListener(this);
		// There is nothing to toggle and no CSV to share here: export saves the file
		slidingPanel.findViewById(IdRes.toggle_cell).setVisibility(View.GONE);
		slidingPanel.findViewById(IdRes.csv_cell).setVisibility(View.GONE);
		searchField = (EditText) slidingPanel.findViewById(IdRes.search_field);
		searchPanel = slidingPanel.findViewById(IdRes.search_panel);
		listPanel = slidingPanel.findViewById(IdRes.list_panel);
		listHeader = slidingPanel.findViewById(IdRes.list_header);
		searchPanel.setOnClickListener(this);
		searchField.setOnEditorActionListener(this);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		View view = position == 0 ? placeholderView : slidingPanel;
		((ViewPager) pager).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * Touching a tab while the panel is closed picks what it opens on: the search tab the search
	 * field, the other the action buttons.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.pager.getCurrentItem() != 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean search = v == searchTab;
			searchPanel.setVisibility(search ? View.VISIBLE : View.GONE);
			searchField.setVisibility(search ? View.VISIBLE : View.GONE);
			listPanel.setVisibility(search ? View.GONE : View.VISIBLE);
			listHeader.setVisibility(search ? View.GONE : View.VISIBLE);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.clear_button) {
			owner.confirmClear();
		} else if (id == IdRes.export_button) {
			owner.showExportDialog();
		} else if (v == searchPanel) {
			owner.startSearch(searchField.getText().toString().trim());
		} else {
			owner.pager.setCurrentItem(1 - owner.pager.getCurrentItem());
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.startSearch(searchField.getText().toString().trim());
		return true;
	}
}
