/*
 * Drives the two-page pager on the history screen. Page 0 is an empty placeholder and page 1 is
 * the inflated history panel, whose buttons all report to this adapter. Clicks are routed by id to
 * sort, delete, export or share, acting on either the selected items or all records, and any other
 * click flips the pager between its pages. Touching the left or right button while not on page 1
 * first swaps in the action buttons or the search field. Returning to page 0 clears the selection.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import la.droid.lib.comun.CommonUtil;

class HistorialPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnTouchListener {

	public View emptyView;
	public View historyPage;
	public ImageView leftButton;
	public ImageView rightButton;
	public EditText searchField;
	public View searchPanel;
	public View buttonsPanel;
	public View actionsPanel;
	/** The page that slides away and the view that fades out while the panel is open (PageChangeListener2). */
	public View slideView;
	public View fadeView;

	ImageView toggleIcon;

	final Historial historial;

	public HistorialPagerAdapter (Historial context) {
		super();
		historial = context;
		// Both page views are built once here and then reused by instantiateItem.
		emptyView = new View(historial);
		historyPage = historial.inflater.inflate(LayoutIds2.history_panel, null);

		leftButton = (ImageView) historyPage.findViewById(ViewIds.left_button);
		rightButton = (ImageView) historyPage.findViewById(ViewIds.right_button);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The touch listener fires on ACTION_DOWN, before the click, so the panel that matches the
		// button is already showing as the pager moves.
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);

		toggleIcon = (ImageView) historyPage.findViewById(ViewIds.sort_button);
		toggleIcon.setOnClickListener(this);

		historyPage.findViewById(ViewIds.export_button).setOnClickListener(this);
		historyPage.findViewById(ViewIds.share_button).setOnClickListener(this);
		historyPage.findViewById(ViewIds.delete_button).setOnClickListener(this);

		searchField = (EditText) historyPage.findViewById(ViewIds.search_field);
		searchPanel = historyPage.findViewById(ViewIds.search_button);
		buttonsPanel = historyPage.findViewById(ViewIds.buttons_panel);
		actionsPanel = historyPage.findViewById(ViewIds.actions_panel);
		searchPanel.setOnClickListener(new SearchClickListener2(this));
		searchField.setOnEditorActionListener(new SearchEditorListener(this));
		slideView = historyPage;
		// The fading view comes from the activity's layout, not from the panel.
		fadeView = historial.findViewById(IdRes.tvRecordCount);
	}

	public void setToggleIcon (boolean icon) {
		if (icon) toggleIcon.setImageResource(DrawableIds.toggle_on);
		else toggleIcon.setImageResource(DrawableIds.toggle_off);
	}

	@Override
	public int getCount () {
		return 2;
	}

	@Override
	public Object instantiateItem (View collection, int position) {
		View view;
		// Page 0 gets the empty view and any other page gets the panel; each view is added at
		// child index 0.
		if (position == 0) view = emptyView;
		else view = historyPage;
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem (View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject (View view, Object object) {
		return view == (View) object;
	}

	@Override
	public void finishUpdate (View arg0) {
		// While page 0 is showing, each update cancels the selection, throttled to at most once
		// per 250 ms. For example, after a cancel at 800 ms, an update at 1000 ms is skipped and
		// one at 1100 ms runs.
		if (historial.pager.getCurrentItem() == 0 && System.currentTimeMillis() > lastUpdate + 250) {
			historial.cancelSelection();
			lastUpdate = System.currentTimeMillis();
		}
	}

	/**
	 * Time of the last selection cancel, in milliseconds; the starting value of 0 lets the first
	 * update through.
	 */
	private long lastUpdate = 0;

	@Override
	public void restoreState (Parcelable arg0, ClassLoader arg1) {}

	/**
	 * No state is saved, so the pager restores nothing for these pages.
	 */
	@Override
	public Parcelable saveState () {
		return null;
	}

	@Override
	public void startUpdate (View arg0) {}

	/**
	 * The search field replaces the buttons and actions panels; showButtonsPanel does the reverse.
	 */
	public void showSearchPanel () {
		buttonsPanel.setVisibility(View.GONE);
		actionsPanel.setVisibility(View.GONE);
		searchPanel.setVisibility(View.VISIBLE);
		searchField.setVisibility(View.VISIBLE);
	}

	/**
	 * A selection brings up the action buttons rather than the search field.
	 */
	public void refreshSelection () {
		showButtonsPanel();
	}

	public void showButtonsPanel () {
		searchPanel.setVisibility(View.GONE);
		searchField.setVisibility(View.GONE);
		buttonsPanel.setVisibility(View.VISIBLE);
		actionsPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouch (View arg0, MotionEvent arg1) {
		// Panels change only on a press while not on page 1. The right button picks search, and
		// any other touched view picks the buttons.
		if (historial.pager.getCurrentItem() != 1 && arg1.getAction() == MotionEvent.ACTION_DOWN) {
			if (arg0.getId() == ViewIds.right_button) showSearchPanel();
			else showButtonsPanel();
		}
		// Returning false lets the same gesture still reach onClick.
		return false;
	}

	@Override
	public void onClick (View arg0) {
		// A selection means a non-null, non-empty list, and its size feeds the delete message.
		boolean selected = historial.selectedItems != null && historial.selectedItems.size() > 0;
		int count = 0;
		if (selected) count = historial.selectedItems.size();
		// Export and share act on the selection, passing true, when there is one, and on all
		// records otherwise. Ids that match no branch, here the left and right buttons, flip the
		// page, since 1 - 0 is 1 and 1 - 1 is 0.
		int id = arg0.getId();
		// Each else pairs with the nearest if: with a selection this opens the name dialog, and
		// without one the sort dialog.
		if (id == ViewIds.sort_button) if (selected) historial.showNameDialog();
		else historial.showSortDialog();
		else if (id == ViewIds.delete_button) {
			String message;
			// The message names the count with the matching noun, singular for 1 and plural for
			// any other count.
			if (selected) message = historial.getString(StringIds2.delete_selected_confirm, count,
					historial.getString(count == 1 ? StringIds2.record : StringIds2.records));
			else message = historial.getString(StringIds2.delete_all_confirm);
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(historial);
			// Yes runs DeleteConfirmListener, which is told whether a selection exists; No only
			// dismisses the dialog.
			builder.setMessage(message).setCancelable(true)
					.setNegativeButton(historial.getString(StringIds2.no), new DismissClickListener2(this))
					.setPositiveButton(historial.getString(StringIds2.yes), new DeleteConfirmListener(this, selected));
			builder.create().show();
		} else if (id == ViewIds.export_button) if (selected) historial.showExportDialog(historial.selectedItems, true);
		else historial.exportRecords(Historial.records);
		else if (id == ViewIds.share_button) if (selected) Historial.shareCsv(historial, historial.selectedItems, true);
		else Historial.shareList(historial, Historial.records);
		else historial.pager.setCurrentItem(1 - historial.pager.getCurrentItem());
	}

}
