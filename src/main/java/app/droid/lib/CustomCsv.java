/*
 * Lets the user set up CSV export columns and options. There are seven columns, each with a label,
 * a tag name, an enabled flag and a position. The rows sit in a drag-sort list. Each column is
 * stored as JSON in shared preferences under columnPrefix plus a slot number. The separator,
 * header, quote and remove-newline options are stored under their own keys. onCreate wires the
 * widgets, loads the items and restores the options; onPause writes the items back. The static
 * loadItems also gives the column list without this screen.
 */
package app.droid.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.HtmlEscaper;
import la.droid.lib.view.dragsortlist.DragSortController;
import la.droid.lib.view.dragsortlist.DragSortListView;
import la.droid.lib.view.dragsortlist.ItemDropListener;

import static app.droid.lib.QrdLib.refreshWidgets;

public class CustomCsv extends QrDroidLista {

	/**
	 * Seven label resources; their count sets how many column slots loadItems reads and saveItems
	 * writes.
	 */
	private static final int[] columnLabels = {StringRes.csvColumn0,
		StringRes.csvColumn1, StringRes.csvColumn2, StringRes.csvColumn3, StringRes.csvColumn4,
		StringRes.csvColumn5, StringRes.csvColumn6};
	private static final String columnPrefix = QrdLibApplication.getBasePackage() + ".csv_column.";
	public static final String separatorKey = columnPrefix + "separator";
	public static final String headerKey = columnPrefix + "header";
	public static final String quoteKey = columnPrefix + "quote";
	public static final String removeNewlineKey = columnPrefix + "remove_nl";

	List<CsvItem> items;
	boolean headerFlag;
	boolean quoteFlag;
	boolean removeNewlineFlag;
	CsvItemAdapter adapter;
	SharedPreferences prefs = null;
	private DragSortListView listView;
	private CheckBox headerCheck;
	private CheckBox quoteCheck;
	private CheckBox removeNewlineCheck;
	private DragSortController dragController;
	Spinner separatorSpinner;
	String separator = "";
	public int dragStart = 0;
	public boolean dragEnabled = false;
	public int dragMode = 1;
	public boolean sortEnabled = true;
	public boolean removeEnabled = true;

    @Override
	public void onCreate(Bundle icicle) {
		// Set before super.onCreate so the superclass's onCreate sees the value.
		checkOnCreate = false;
	    super.onCreate(icicle);
	    CommonUtil.logFlurryEvent("CustomCSV");
	    setContentView(LayoutRes.customCsv);
	    refreshWidgets(this);
	    ((TextView)findViewById(IdRes.title)).setText(StringRes.customCsv);
	    setTitle(StringRes.customCsv);

	    // Set the separator character (spinner)
	    separatorSpinner = (Spinner)findViewById(IdRes.separator);
	    separatorSpinner.setOnItemSelectedListener(new CsvSeparatorSelectedListener(this));

	    // Check boxes
	    headerCheck = (CheckBox)findViewById(IdRes.header);
	    headerCheck.setOnCheckedChangeListener(new CsvOptionOneListener(this));

	    quoteCheck = (CheckBox)findViewById(IdRes.quote);
	    quoteCheck.setOnCheckedChangeListener(new CsvOptionTwoListener(this));

	    removeNewlineCheck = (CheckBox)findViewById(IdRes.removeNewlines);
	    removeNewlineCheck.setOnCheckedChangeListener(new CsvOptionThreeListener(this));

		// Retrieve the various items or create the default ones if it's the first time the app is launched
		prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		
	    // Setup the list
		listView = (DragSortListView)getListView();
		// The same controller handles the drag and also receives the list's touch events.
		dragController = createDragController(listView);
        listView.setDragController(dragController);
        listView.setOnTouchListener(dragController);
        // Rows are dragged (removeEnabled is true) but never removed (dragEnabled, the controller's
        // remove switch, is false): saveItems needs every column.
        listView.setDragEnabled(removeEnabled);
        listView = (DragSortListView)getListView();
    	listView.setDropListener(dropListener);

        // items is assigned only here, so each new instance loads its columns from preferences.
        if (items == null) {
		    items = loadItems(prefs, this, true);
	    	adapter = new CsvItemAdapter( this );
		    setListAdapter( adapter );
		}

		// Setup the characteristics of the csv
	    String[] separators = getResources().getStringArray(ArrayRes.separators);
	    // The stored separator is the real character, but the array spells tab as "TAB", so that
	    // entry is mapped before comparing. If nothing matches, the spinner keeps its default
	    // selection.
	    String strDef = prefs.getString(separatorKey, ",");
		for (int i=0; i<separators.length; i++) {
			String val = separators[i];
			if ("TAB".equals(val)) {
				val = "\t";
			}
			if (val.equals(strDef)) {
				separatorSpinner.setSelection(i);
				break;
			}
		}
		// When nothing is saved, quoting and the header row are on and newline removal is off.
		quoteCheck.setChecked(prefs.getBoolean(quoteKey, true));
		headerCheck.setChecked(prefs.getBoolean(headerKey, true));
		removeNewlineCheck.setChecked(prefs.getBoolean(removeNewlineKey, false));
	}

	/**
	 * Returns the saved columns, or builds defaults when nothing is saved. With includeUnchecked
	 * false, disabled columns are left out.
	 */
	public static List<CsvItem> loadItems(SharedPreferences prefs,
			Context p, boolean includeUnchecked) {
		List<CsvItem> result = new ArrayList<CsvItem>();
		Gson gson = new Gson();
		// Whether slot 0 exists decides between reading all seven saved slots and building the
		// defaults.
		if (prefs.contains(columnPrefix + 0)) {
			for (int i=0; i<columnLabels.length; i++) {
				String json = prefs.getString(columnPrefix + i, null);
				CsvItem item = gson.fromJson(json, CsvItem.class);
				if (includeUnchecked || item.enabled) {
					result.add(item);
				}
			}
		}else {
			for (int i=0; i<columnLabels.length; i++) {
				String label = p.getString(columnLabels[i]);
				// The default tag is the label upper-cased with spaces turned into underscores,
				// then HTML-escaped. For example, "Date time" becomes "DATE_TIME". Index and
				// position both start as the slot number.
				String tag = label.toUpperCase(Locale.US).replace(" ", "_");
				tag = HtmlEscaper.escape(tag);
				CsvItem item = new CsvItem();
				item.setIndex(i);
				item.label = label;
				item.name = tag;
				item.enabled = true;
				item.setPosition(Integer.valueOf(i));
				result.add(item);
			}
		}
		return result;
	}

	private void saveItems() {
		Gson gson = new Gson();
		SharedPreferences.Editor editor = prefs.edit();
		// Writes the item at list slot i under key i, so the stored slots follow the list order.
		// items must hold all seven entries, or get(i) throws.
		for (int i=0; i<columnLabels.length; i++) {
			editor.putString(columnPrefix + i, gson.toJson(items.get(i)));
		}
        // commit writes synchronously, so the columns are stored before onPause returns.
        editor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveItems();
	}

	/**
     * Builds the drag and sort controller for the list
     */
    public DragSortController createDragController(DragSortListView listView) {
        // Drag starts from the drag handle view, and clickRemove is the remove view. Whether
        // removal and sorting work follows the public flags above. The init mode and remove mode
        // come from dragStart and dragMode.
        DragSortController dragController = new DragSortController(listView);
        dragController.setDragHandleId(IdRes.dragHandle);
        dragController.setClickRemoveId(IdRes.clickRemove);
        dragController.setRemoveEnabled(dragEnabled);
        dragController.setSortEnabled(sortEnabled);
        dragController.setDragInitMode(dragStart);
        dragController.setRemoveMode(dragMode);
        dragController.setBackgroundColor(Color.parseColor("#80EE81"));
        return dragController;
    }

    /**
     * Created when the instance is constructed, before onCreate, and given this activity.
     */
    private ItemDropListener dropListener = new CsvDragListener(this);

	/**
	 * One CSV column. Its serialized fields are the stored state; its view fields are bound only
	 * while a row is shown. Items sort by position.
	 */
	public static class CsvItem implements Serializable, Comparable {

		/**
		 * The short JSON names are the keys already stored in preferences; renaming them would
		 * leave saved columns unreadable.
		 */
		@SerializedName("i")
		private int index;
		@SerializedName("o")
	    public Integer position;
		@SerializedName("s")
		String name;
		@SerializedName("t")
		String label;
		@SerializedName("c")
		boolean enabled;
	
		// Not serialized properties
		transient View rowView;
		transient CheckBox enabledCheck;
		transient TextView labelView;
		transient TextView nameView;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	
		public Integer getPosition() {
			return position;
		}

		public void setPosition(Integer position) {
			this.position = position;
		}

		public String getName() {
			return name;
		}

		/**
		 * Each setter also updates its bound view when one is attached; the name is shown wrapped
		 * in double quotes.
		 */
		public void setName(String name) {
			this.name = name;
			if (nameView != null) {
				nameView.setText("\"" + name + "\"");
			}
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
			if (labelView!=null) {
				labelView.setText(label);
			}
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			if (enabledCheck!=null) {
				enabledCheck.setChecked(enabled);
			}
		}

		/**
		 * Casts any argument to CsvItem and compares positions. A non-CsvItem argument throws
		 * ClassCastException, and a null position throws NullPointerException.
		 */
		@Override
		public int compareTo(Object another) {
			return compareItem((CsvItem)another);
		}

		public int compareItem(CsvItem another) {
			return this.position.compareTo(another.position);
		}

	}

}
