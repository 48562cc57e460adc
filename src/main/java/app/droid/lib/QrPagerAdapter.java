/*
 * Two-page pager adapter for the codes screen: page 0 is an empty placeholder and page 1 is one
 * layout inflated once in the constructor. The constructor wires both tab images and the toggle,
 * CSV, export and clear buttons to this object, so onClick dispatches by view id and onTouch swaps
 * the search and list panels on touch-down. The two views are reused as the pager adds and removes
 * pages, and no pager state is saved.
 */
package app.droid.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

class QrPagerAdapter extends PagerAdapter implements View.OnClickListener,
		View.OnTouchListener
{
	final XqrCodesActivity activity;

	public QrPagerAdapter(XqrCodesActivity activity)
	{
		this.activity = activity;

		placeholderView = new View(activity);
		mainView = LayoutInflater.from(activity).inflate(
				LayoutRes.xqr_page, null);
		leftTab = (ImageView) mainView.findViewById(IdRes.left_tab);
		rightTab = (ImageView) mainView.findViewById(IdRes.right_tab);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		leftTab.setOnTouchListener(this);
		rightTab.setOnTouchListener(this);
		mainView.findViewById(IdRes.toggle_button)
				.setOnClickListener(this);
		mainView.findViewById(IdRes.csv_button)
				.setOnClickListener(this);
		mainView.findViewById(IdRes.export_button)
				.setOnClickListener(this);
		mainView.findViewById(IdRes.clear_button)
				.setOnClickListener(this);
		searchField = (EditText) mainView.findViewById(IdRes.search_field);
		searchPanel = mainView.findViewById(IdRes.search_panel);
		listPanel = mainView.findViewById(IdRes.list_panel);
		listHeader = mainView.findViewById(IdRes.list_header);
		listHeader.setBackgroundResource(DrawableIds.list_header_background);
		// Hides the toggle cell; the clear, export and CSV cells then get the same fill-parent
		// size and weight 1.33, so they are sized alike.
		mainView.findViewById(IdRes.toggle_cell).setVisibility(
				View.GONE);
		mainView.findViewById(IdRes.clear_cell)
				.setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, (float) 1.33));
		mainView.findViewById(IdRes.export_cell)
				.setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, (float) 1.33));
		mainView.findViewById(IdRes.csv_cell)
				.setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, (float) 1.33));

		// Tapping the search panel and pressing the keyboard action in the search field both start
		// a search with the trimmed field text.
		searchPanel.setOnClickListener(new SearchClickListener3(this));
		searchField.setOnEditorActionListener(new SearchEditorActionListener3(
				this));
	}

	public View placeholderView;
	public View mainView;
	public ImageView leftTab;
	public ImageView rightTab;
	public EditText searchField;
	public View searchPanel;
	public View listPanel;
	public View listHeader;

	public int getCount()
	{
		return 2;
	}

	public Object instantiateItem(View pager, int position)
	{
		// Position 0 gets the placeholder and any other position the main view; the view itself is
		// the page key that isViewFromObject compares.
		View v = position == 0 ? placeholderView : mainView;
		((ViewPager) pager).addView(v, 0);
		return v;
	}

	public void destroyItem(View pager, int position, Object view)
	{
		((ViewPager) pager).removeView((View) view);
	}

	public boolean isViewFromObject(View v, Object obj)
	{
		return v == ((View) obj);
	}

	public void finishUpdate(View container)
	{
	}

	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	/**
	 * Returns null, so the pager has no adapter state to restore.
	 */
	public Parcelable saveState()
	{
		return null;
	}

	public void startUpdate(View container)
	{
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// Panels switch only while the pager is not on page 1 and only on touch-down; returning
		// false lets the same tab's click listener still fire.
		if (activity.pager.getCurrentItem() != 1)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// The right tab shows the search panel and field and hides the list; any other
				// view, meaning the left tab, does the reverse.
				if (v.getId() == IdRes.right_tab)
				{
					listPanel.setVisibility(View.GONE);
					listHeader.setVisibility(View.GONE);
					searchPanel.setVisibility(View.VISIBLE);
					searchField.setVisibility(View.VISIBLE);
				}
				else
				{
					searchPanel.setVisibility(View.GONE);
					searchField.setVisibility(View.GONE);
					listPanel.setVisibility(View.VISIBLE);
					listHeader.setVisibility(View.VISIBLE);
				}
			}
		}
		return false;
	}

	public void onClick(View v)
	{
		int id = v.getId();
		if (id == IdRes.clear_button)
		{
			activity.confirmClear();
		}
		else if (id == IdRes.csv_button)
		{
			activity.exportCsv(activity.items);
		}
		else if (id == IdRes.export_button)
		{
			activity.showExportDialog(activity.items);
		}
		else
		{
			int current = activity.pager.getCurrentItem();
			activity.pager.setCurrentItem(1 - current);
		}
	}
}
