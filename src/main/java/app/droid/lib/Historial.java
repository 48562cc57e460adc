/*
 * An Android list screen for the scan history. Loading goes through HistorialExecutor, and
 * showHistory takes a list of entries, sorts it, builds section headers for the current sort field
 * and installs the list adapter. A two-page ViewPager acts as the toolbar: page 0 is normal mode
 * and page 1 is shown while items are selected. Static state is shared with other classes:
 * instance is set in onResume so that refresh can reach the live screen, records holds the shown
 * list, and the sort field lives in HistoryItem and is restored from preferences on every resume.
 * The screen also writes and shares CSV exports and sends a raw scanned string to the matching
 * editor screen.
 */
package app.droid.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuPopupHelper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.zxing.result.EmailResultHandler;
import la.droid.lib.zxing.result.GeoResultHandler;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;
import la.droid.lib.zxing.result.SmsResultHandler;
import la.droid.lib.zxing.result.UriActionHandler;
import la.droid.lib.zxing.result.WifiResultHandler;

/**
 * List of all the scan history records.
 */
public class Historial extends QrDroidLista {

  /**
   * Set in onResume; refresh() does nothing while it is null.
   */
  public static Historial instance;
  static Drawable iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix;
  public static final String prefHistoryValid = QrdLib.getAppPackage() + ".pref_history_valid";
  public static final String sortCriteriaKey = QrdLib.getAppPackage() + ".sort.criteria";
  public static final String sortInverseKey = QrdLib.getAppPackage() + ".sort.inverse";
  public static List<HistoryItem> savedHistory = null;
  /**
   * The list currently shown. toggleSelection scans it to rebuild the selection.
   */
  static List<HistoryItem> records = null;
  /**
   * Read in onResume: it finishes a search screen, or sends the normal screen back to pager page 0
   * and clears the flag.
   */
  private static boolean resetPending = false;
  HistorialPagerAdapter pagerAdapter;
  private List<CustomCsv.CsvItem> csvItems;
  private boolean csvHeader;
  private boolean quoteAll;
  private boolean escapeNewlines;
  private TextView countView;
  private MenuBuilder menu;
  private String[] sortOptions;
  public LayoutInflater inflater;
  private ProgressDialog progressDialog;

  /**
   * Maps section headers to positions within the list items.
   */
  SparseArray<String> sectionTitles;
  /**
   * Page 0 is normal mode and page 1 is the selection toolbar; onBackPressed and the selection
   * methods switch between them.
   */
  ViewPager pager;
  private RelativeLayout rootLayout;
  /**
   * Empty for the plain history screen and non-empty for a search result screen. This changes how
   * empty results and saving are handled.
   */
  String query = "";
  SharedPreferences prefs = null;
  private AlertDialog dialog = null;
  private String csvSeparator = ",";
  /**
   * Items whose locked flag is set, rebuilt from records on each toggle.
   */
  List<HistoryItem> selectedItems = new ArrayList<HistoryItem>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the superclass sees this value during its own onCreate.
    checkOnCreate = false;
    super.onCreate(savedInstanceState);
    Scan2PayUpdater.startUpdate(this);
    CommonUtil.logFlurryEvent("History");
    setContentView(LayoutRes.activityHistory);
    inflater = LayoutInflater.from(this);
    QrdLib.refreshWidgets(this);
    QrdLib.instanceCounter = 2;
    prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
    countView = (TextView) findViewById(IdRes.tvRecordCount);
    rootLayout = (RelativeLayout) findViewById(IdRes.rootLayout);
    pager = (ViewPager) findViewById(IdRes.viewPager);
    // A negative margin makes neighbouring pager pages overlap by 82dp converted to pixels for
    // this screen's density.
    pager.setPageMargin(CommonUtil.dpToPx(-82, this));
    pagerAdapter = new HistorialPagerAdapter(this);
    pager.setAdapter(pagerAdapter);
    // LoadResources
    iconOne = getResources().getDrawable(DrawableIds.iconOne);
    iconTwo = getResources().getDrawable(DrawableIds.iconTwo);
    iconThree = getResources().getDrawable(DrawableIds.iconThree);
    iconFour = getResources().getDrawable(DrawableIds.iconFour);
    iconFive = getResources().getDrawable(DrawableIds.iconFive);
    iconSix = getResources().getDrawable(DrawableIds.iconSix);
    Intent intent = getIntent();
    // A search intent opens this same activity with a "query" extra, which must be present. Any
    // "%" characters are removed from it.
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      query = intent.getStringExtra("query").replace("%", "");
      if (("0").equals(getString(StringRes.activityTitles))) {
        // The title is the query in single quotes, so abc becomes 'abc'.
        String finalTitle = "'" + query + "'";
        ((TextView) findViewById(IdRes.tvTitle)).setText(finalTitle);
        setTitle(finalTitle);
      } else {
        String finalTitle = "'" + query + "'";
        ((TextView) findViewById(IdRes.tvTitle)).setText(finalTitle);
        setTitle(finalTitle);
      }

    } else {
      ((TextView) findViewById(IdRes.tvTitle)).setText(StringRes.history);

      setTitle(StringRes.history);

    }
    pager.setOnPageChangeListener(new PageChangeListener2(this));
    // The item popup menu is inflated once here and reused; showItemMenu reconfigures it on every
    // show.
    menu = new MenuBuilder(this);
    getSupportMenuInflater().inflate(StringIds.historyItemMenu, menu);

  }

  /**
   * Forces a reload on the screen last resumed, if there is one. Any failure is ignored.
   */
  public static void refresh() {
    if (instance != null) {
      try {
        instance.loadHistory(true);
      } catch (Exception e) {
      }
    }
  }

  /**
   * The title counts the selected items and picks the singular or plural word, for example "1
   * record" or "3 records". Pressing accept hands the typed text to BulkAddListener.
   */
  final void showNameDialog() {
    int itemNumber = selectedItems.size();
    AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
    String title = getString(StringRes.nameRecordsTitle, itemNumber, getString((
        itemNumber == 1) ? StringRes.record : StringRes.records));
    builder.setTitle(title);
    // Adjust dialog layout
    LinearLayout linLayout = (LinearLayout) getLayoutInflater().inflate(
        LayoutRes.inputDialog, null);
    EditText text = (EditText) linLayout.findViewById(IdRes.etInput);
    text.setText("");
    linLayout.findViewById(IdRes.ivClear).setOnClickListener(
        new ClearFilterListener(this, text));
    // Remove spinner view
    View spinnerDialog = linLayout.findViewById(IdRes.spinner);
    // The shared input layout has a spinner that is not used here, so it is hidden.
    spinnerDialog.setVisibility(View.GONE);
    // Add layout
    builder.setView(linLayout);
    builder.setPositiveButton(getString(StringRes.accept), new BulkAddListener(this, text));
    builder.setNegativeButton(getString(StringRes.cancel), null);
    builder.show();
  }

  private void startSearch(String query) {
    // An empty query does nothing. Otherwise a new instance of this activity is started as a
    // search screen.
    if (query.toString().length() > 0) {
      Intent intent = QrdLib.createIntent(this, Historial.class);
      intent.setAction(Intent.ACTION_SEARCH);
      intent.putExtra("query", query);
      startActivity(intent);
    }
  }

  /**
   * Static bridges like this one let the listener classes reach the instance methods.
   */
  static void startSearch(Historial historial, String query) {
    historial.startSearch(query);
  }

  static void showItemMenu(Historial historial, View v) {
    historial.showItemMenu(v);
  }

  /**
   * The item's ViewHolder must be stored as the view's tag. Menu entries are looked up by
   * position, so the order in historyItemMenu must match indexes 0 to 9. Listeners are set again
   * on each show because the menu object is shared by all rows.
   */
  void showItemMenu(View v) {
    ViewHolder itemHolder = (ViewHolder) v.getTag();
    MenuItem togglePadlock = menu.getItem(0);
    // Entry 0 toggles visibility, and its title shows the action that a tap would take.
    if (itemHolder.item.visible) {
      togglePadlock.setTitle(StringRes.hideRecord);
    } else {
      togglePadlock.setTitle(StringRes.showRecord);
    }
    togglePadlock.setOnMenuItemClickListener(new ToggleFavoriteListener(this, itemHolder));
    MenuItem addContact = menu.getItem(1);
    if (itemHolder.item.isContact) {
      addContact.setVisible(false);
    } else {
      addContact.setVisible(true);
      addContact.setOnMenuItemClickListener(new CopyToClipboardListener2(this,
          itemHolder));
    }
    MenuItem itemEditQr = menu.getItem(2);
    MenuItem itemShareQr = menu.getItem(6);
    // Editing and showing the code (entries 2 and 6) are offered only for non-contact items whose
    // format string contains QR_CODE or equals DATA_MATRIX exactly.
    if ((!itemHolder.item.isContact)
        && ((itemHolder.item.format.toString().contains(
            BarcodeFormat.QR_CODE.toString()))
        || (itemHolder.item.format.equals(BarcodeFormat.DATA_MATRIX
            .toString())))) {
      itemEditQr.setVisible(true);
      itemEditQr.setEnabled(true);
      itemEditQr.setOnMenuItemClickListener(new EditQrListener(this,
          itemHolder));
      itemShareQr.setVisible(true);
      itemShareQr.setEnabled(true);
      itemShareQr.setOnMenuItemClickListener(new ShowQrListener2(this,
          itemHolder));
    } else {
      itemEditQr.setVisible(false);
      itemShareQr.setVisible(false);
      itemEditQr.setEnabled(false);
      itemShareQr.setEnabled(false);
    }
    menu.getItem(3).setOnMenuItemClickListener(new ShareTextListener(this,
        itemHolder));
    menu.getItem(4).setOnMenuItemClickListener(new ShareMenuListener(this,
        itemHolder));
    menu.getItem(5).setOnMenuItemClickListener(
        new RenameMenuListener(this, itemHolder));
    MenuItem itemEdit = menu.getItem(7);
    // Entry 7 ends up hidden in either branch.
    if (itemHolder.item.isContact) {
      itemEdit.setVisible(false);
    } else {
      itemEdit.setVisible(false);
    }
    // Entry 8 gets a payment-info action for contacts and a general item action for everything
    // else.
    MenuItem itemLock = menu.getItem(8);
    if (itemHolder.item.isContact) {
      itemLock.setOnMenuItemClickListener(new PaymentInfoMenuListener(this,
          itemHolder));
    } else {
      itemLock.setOnMenuItemClickListener(new ItemActionListener(this,
          itemHolder));
    }
    menu.getItem(9).setOnMenuItemClickListener(new DeleteMenuListener2(this, itemHolder));
    // Prepare popup menu
    MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menu, v);
    optionsMenu.show();
  }

  public void showHistory(List<HistoryItem> listEntries) {
    // The progress dialog may be null or already closed. Any exception from dismissing it is
    // ignored.
    try {
      progressDialog.dismiss();
    } catch (Exception e) {
    }
    ListView list = getListView();
    if ((listEntries == null) || (listEntries.size() == 0)) {
      CommonUtil.logMessage(
          "Historial",
          "Result is "
              + ((listEntries == null) ? "null" : "empty"));
      showEmpty();
    } else {
      setEmptyVisible(false);
      records = listEntries;
      // Only an unfiltered load is kept in savedHistory and marked valid in preferences. Search
      // results never replace the saved copy.
      if ((query == null) || (query.trim().length() == 0)) {
        savedHistory = records;
        prefs.edit().putBoolean(prefHistoryValid, true).commit();
      }
      // HistoryItem's natural ordering decides the order. The section pass below only works if
      // this sort places equal section keys next to each other.
      Collections.sort(records);
      sectionTitles = new SparseArray<String>();
      int index = 0;
      for (HistoryItem f : records) {
        String section;
        // Sort field 0 groups by date, 1 by imported state, and 2 by the label's first letter
        // (this needs a non-empty label). Any other value groups by result type, with special
        // items in their own section.
        if (HistoryItem.sortField == 1) {
          section = getString(f.imported ? StringRes.imported
              : StringRes.notImported);
        } else if (HistoryItem.sortField == 0) {
          section = f.formatDate();
        } else if (HistoryItem.sortField == 2) {
          section = f.label.substring(0, 1).toUpperCase();
        } else {
          if (f.special) {
            section = getString(StringRes.special);
          } else {
            section = getString(f.parsedResult.getLabelResource());
          }
        }
        boolean found = false;
        for (int i = 0; i < sectionTitles.size(); i++) {
          if (section.equals(sectionTitles.valueAt(i))) {
            found = true;
            break;
          }
        }
        if (!found) {
          // The key is the header's position in the combined list of headers and rows, which is
          // the item index plus the headers already added. Example: for items A and B on day 1 and
          // C on day 2, the keys are put(0, day1) and put(1+2=3, day2), giving header, A, B,
          // header, C.
          sectionTitles.put(sectionTitles.size() + index, section);
        }
        index++;
      }
      int totalSize = records.size();
      String recordCount;
      // Gives "1 record" for one entry and, for example, "5 records" otherwise.
      if (totalSize == 1) {
        recordCount = new StringBuilder().append(totalSize).append(" ")
            .append(getString(StringRes.record)).toString();
      } else {
        recordCount = new StringBuilder().append(totalSize).append(" ")
            .append(getString(StringRes.records)).toString();
      }
      countView.setText(recordCount);
      // A new adapter is created on every load, and the click listeners are attached again.
      setListAdapter(new HistorialAdapter(this));

      list.setOnItemLongClickListener(new ItemLongClickListener(this));
      list.setOnItemClickListener(new ItemClickListener(this));
      list.setFastScrollEnabled(true);
    }
    rootLayout.invalidate();
  }

  final void cancelSelection() {
    // Starting a new list drops the old selection. The forced reload then rebuilds the rows.
    selectedItems = new ArrayList<HistoryItem>();
    HistorialPagerAdapter adapter = (HistorialPagerAdapter) pager.getAdapter();
    adapter.setToggleIcon(false);
    pager.setCurrentItem(0);
    loadHistory(true);
  }

  void toggleSelection(View v) {
    ViewHolder itemHolder = (ViewHolder) v.getTag();
    // The item's locked flag doubles as its selection mark. The row colour comes from the icon
    // resource for the new state.
    itemHolder.item.locked = !itemHolder.item.locked;
    v.setBackgroundColor(getResources().getColor(itemHolder.item.getIconResource()));
    selectedItems = new ArrayList<HistoryItem>();
    // The selection is rebuilt by scanning all records, so it follows list order rather than tap
    // order.
    for (int i = 0; i < records.size(); i++) {
      if (records.get(i).locked) {
        selectedItems.add(records.get(i));
      }
    }
    HistorialPagerAdapter adapter = (HistorialPagerAdapter) pager.getAdapter();
    // Any selection shows the toolbar page with the selection state updated. An empty selection
    // returns to page 0.
    if (selectedItems.size() > 0) {
      adapter.setToggleIcon(true);
      adapter.refreshSelection();
      pager.setCurrentItem(1);
    } else {
      adapter.setToggleIcon(false);
      pager.setCurrentItem(0);
    }
  }

  public void showEmpty() {
    // With no query the empty-history layout is shown. A search with no hits shows a toast and
    // closes the screen instead.
    if ((query == null) || (query.length() == 0)) {
      setEmptyVisible(true);
      ((ImageView) findViewById(IdRes.ivEmpty))
          .setImageResource(DrawableIds.emptyHistory);
      ((TextView) findViewById(IdRes.tvEmptyTitle)).setText(StringRes.history);
      ((TextView) findViewById(IdRes.tvEmptyText)).setText(Html.fromHtml(getString(StringRes.emptyHistory)));
      ((TextView) findViewById(IdRes.tvEmptyHint))
          .setVisibility(View.GONE);
    } else {
      CommonUtil.showToastResource(this, StringRes.noResults,
          Toast.LENGTH_LONG);
      finish();
    }
  }

  private void setEmptyVisible(boolean empty) {
    findViewById(IdRes.layoutContent).setVisibility(empty ? View.GONE : View.VISIBLE);
    findViewById(IdRes.layoutEmpty).setVisibility(empty ? View.VISIBLE : View.GONE);
    getListView().setVisibility(empty ? View.GONE : View.VISIBLE);
  }

  @SuppressLint("NewApi")
  private void loadHistory(boolean force) {
    // A forced load always runs. An unforced load is skipped while a progress dialog is showing,
    // so loads do not overlap.
    if ((force) || (progressDialog == null) || (!progressDialog.isShowing())) {
      if (force) {
        // A forced load first marks the saved history as not valid.
        prefs.edit().putBoolean(prefHistoryValid, false).commit();
      }
      try {
        new HistorialExecutor(this).execute(null);
      } catch (Exception e) {
        // If the load cannot start, any progress dialog is closed and the error is ignored.
        try {
          progressDialog.dismiss();
        } catch (Exception e2) {
        }
      }
    }
  }

  final void reload() {
    loadHistory(false);
  }

  @Override
  public void onBackPressed() {
    // Back on the selection page returns to page 0 first. A second back press closes the screen.
    if (pager.getCurrentItem() == 1) {
      pager.setCurrentItem(0);
    } else {
      finish();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    CommonUtil.endFlurrySession(this);
    if ((dialog != null) && dialog.isShowing()) {
      dialog.cancel();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    CommonUtil.startFlurrySession(this);
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(this);
    TextView promotView = ((TextView) findViewById(IdRes.tvHistoryDisabled));
    // Both preferences default to true. The notice is shown only when both are off, and tapping it
    // opens the preferences.
    if ((prefs.getBoolean("pref_historia_in", true))
        || (prefs.getBoolean("pref_historia_out", true))) {
      promotView.setVisibility(View.GONE);
    } else {
      promotView.setText(Html.fromHtml(getString(StringRes.historyDisabled)));
      promotView.setVisibility(View.VISIBLE);
      promotView.setOnClickListener(new OpenPreferencesListener2(this));
    }
    // Runs an unforced load on every start.
    reload();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means no options menu is shown.
    return false;
  }

  final void showSortDialog() {
    if (sortOptions == null) {
      sortOptions = new String[] { getString(StringRes.sortByDate),
          getString(StringRes.sortByName),
          getString(StringRes.sortByType),
          getString(StringRes.sortByImported) };
    }
    // The options are shown in the order date, name, type, imported, but sort fields are 0 date, 1
    // imported, 2 name, 3 type. So field 1 checks option 3. Any other field leaves nothing checked
    // (-1).
    int selected = -1;
    switch (HistoryItem.sortField) {
    case 0:
      selected = 0;
      break;
    case 1:
      selected = 3;
      break;
    case 2:
      selected = 1;
      break;
    case 3:
      selected = 2;
      break;
    }
    AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
    builder.setSingleChoiceItems(sortOptions, selected,
        new SortChoiceListener2(this));
    builder.setTitle(StringRes.sort);
    builder.setPositiveButton(getString(StringRes.sort), new HistorySortListener(this));
    builder.setNegativeButton(getString(StringRes.sortReverse), new HistoryReverseSortListener(this));
    builder.create().show();
  }

  final void openCsvSettings() {
    startActivity(QrdLib.createIntent(this, CustomCsv.class));
  }

  static void shareList(Historial historial, List<HistoryItem> items) {
    historial.shareList(items);
  }

  static void shareCsv(Historial historial, List<HistoryItem> items, boolean filtered) {
    historial.shareCsv(items, filtered);
  }

  private void shareList(List<HistoryItem> items) {
    shareCsv(items, false);
  }

  private void shareCsv(List<HistoryItem> items, boolean filtered) {
    String fileName = null;
    // A file is written only when the storage state is 2. In any other case the toast below is
    // shown.
    if (2 == QrdLib.getStorageState()) {
      // A null query makes writeCsvFile use a random name inside the tmp subfolder.
      fileName = writeCsvFile(items, null);
    }
    if (fileName == null) {
      CommonUtil.showToastWithDuration(getApplicationContext(),
          getString(StringRes.storageUnavailable),
          Toast.LENGTH_LONG);
    } else {
      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
      // An empty recipient list leaves the address for the user to fill in.
      intent.putExtra(android.content.Intent.EXTRA_EMAIL,
          new String[] {});
      intent.putExtra(Intent.EXTRA_TEXT,
          getString(StringRes.exportEmailText));
      intent.putExtra(
          Intent.EXTRA_SUBJECT,
          new StringBuilder()
              .append(getString(StringRes.appName))
              .append(" - ")
              .append(getString(StringRes.history))
              .toString());
      Uri myUri = Uri.parse("file://" + fileName);
      intent.setType("text/csv");
      intent.putExtra(Intent.EXTRA_STREAM, myUri);
      int totalSize = items.size();
      // For a filtered share the chooser title counts the items, for example "3 records".
      // Otherwise it uses the general share-history title.
      Intent shareIntent = Intent.createChooser(
          intent,
          (filtered ? getString(StringRes.shareSelectedTitle, totalSize,
              getString((totalSize == 1) ? StringRes.record
                  : StringRes.records)) : getString(StringRes.shareHistory)));
      Intent customCsvSettings = QrdLib.createIntent(this,
          CustomCsv.class);
      // Adds an entry to the chooser that opens the CSV settings screen next to the share targets.
      shareIntent.putExtra(
          Intent.EXTRA_INITIAL_INTENTS,
          new LabeledIntent[] { new LabeledIntent(
              customCsvSettings, QrdLibApplication
                  .getBasePackage(),
              StringRes.csvSettings,
              DrawableIds.csvSettings) });
      // Make it happen
      startActivity(shareIntent);
    }
  }

  final void exportRecords(List<HistoryItem> items) {
    showExportDialog(items, false);
  }

  final void showExportDialog(List<HistoryItem> items, boolean filtered) {
    // The same storage state check as shareCsv. Without it only a toast is shown.
    if (2 != QrdLib.getStorageState()) {
      CommonUtil.showToastWithDuration(getApplicationContext(),
          getString(StringRes.storageUnavailable),
          Toast.LENGTH_LONG);
    } else {
      AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
      int totalSize = items.size();
      builder.setTitle(filtered ? getString(StringRes.exportSelectedTitle, totalSize,
          getString((totalSize == 1) ? StringRes.record
              : StringRes.records))
          : getString(StringRes.exportHistory));
      LinearLayout linLayout = (LinearLayout) getLayoutInflater()
          .inflate(LayoutRes.inputDialog, null);
      EditText text = (EditText) linLayout.findViewById(IdRes.etInput);
      // The suggested file name is the app name, an underscore and the current date, with every
      // space replaced by an underscore.
      text.setText((new StringBuilder()).append(getString(StringRes.appName))
          .append("_").append(HistoryItem.dateFormat.format(new Date()))
          .toString().replace(" ", "_"));
      linLayout.findViewById(IdRes.ivClear).setOnClickListener(
          new ClearSearchListener(this, text));
      ((Spinner) linLayout.findViewById(IdRes.spinner)).setVisibility(View.GONE);
      builder.setView(linLayout);
      // Accept passes the typed name and the items on. The negative button opens the CSV settings
      // instead of simply closing.
      builder.setPositiveButton(getString(StringRes.accept), new AddToGroupListener(this, text, items));
      builder.setNegativeButton(getString(StringRes.csvSettings),
          new RefreshListener(this));
      builder.show();
    }
  }

  private String escapeCsv(String content) {
    // Quotes are added when quoteAll is on or when the raw text has the separator, a newline or a
    // double quote. Example: with quoteAll off, a"b becomes "a""b". This check runs before the
    // newline replacement, so a field quoted only because of a newline stays quoted after it
    // becomes a literal \n.
    String dq = (quoteAll || content.contains(csvSeparator)
        || content.contains("\n") || content.contains("\"")) ? "\"" : "";
    if (escapeNewlines) {
      // CRLF is replaced first so that "\r\n" becomes one literal \n and not a stray carriage
      // return followed by \n.
      content = content.replace("\r\n", "\\n").replace("\n", "\\n");
    }
    return dq + content.replace("\"", "\"\"") + dq;
  }

  /**
   * Columns come from csvItems in their saved order. Every field, including the last one, is
   * followed by the separator, so two columns give x,y,\r\n. The header row follows the same rule.
   */
  String writeCsvFile(List<HistoryItem> list, String query) {
    StringBuilder exportedTxt = new StringBuilder();
    if (csvHeader) {
      for (CustomCsv.CsvItem item : csvItems) {
        exportedTxt.append(escapeCsv(item.getName()));
        exportedTxt.append(csvSeparator);
      }
      exportedTxt.append("\r\n");
    }
    for (HistoryItem h : list) {
      try {
        StringBuilder line = new StringBuilder();
        for (CustomCsv.CsvItem item : csvItems) {
          // Indexes 0 to 6 map to date-time, contents, label, imported, visible, format and note.
          // An unknown index writes only a separator.
          switch (item.getIndex()) {
          case 0:
            line.append(escapeCsv(h.formatDateTime()));
            break;
          case 1:
            line.append(escapeCsv(h.contents));
            break;
          case 2:
            line.append(escapeCsv(h.label));
            break;
          case 3:
            line.append(escapeCsv(h.imported.toString()));
            break;
          case 4:
            line.append(escapeCsv(h.visible.toString()));
            break;
          case 5:
            line.append(escapeCsv(h.format.toString()));
            break;
          case 6:
            line.append(escapeCsv(h.note));
            break;
          }
          line.append(csvSeparator);
        }
        line.append("\r\n");
        exportedTxt.append(line);
      } catch (Exception e) {
        CommonUtil.logError("Historial",
            "generateRecordCSV", e);
      }
    }
    // The text is empty only when the list is empty and no header was written. In that case no
    // file is saved and null is returned.
    if ((exportedTxt == null) || (exportedTxt.length() == 0)) {
      return null;
    }
    String fileName = null;
    try {
      String exportDir = getString(StringRes.exportFolder);
      // A given query becomes the file name. Otherwise the name is the app name and a random
      // number from 0 to 9999, saved in a tmp subfolder.
      String baseName = (query != null) ? query : new StringBuilder()
          .append(getString(StringRes.appName)).append("_")
          .append(new Random().nextInt(10000)).toString();
      if (query == null) {
        exportDir += "/tmp";
      }
      fileName = CommonUtil.saveTextFile(
          exportedTxt,
          exportDir,
          new StringBuilder().append(
              CommonUtil.sanitizeFileName(baseName))
              .append(".csv").toString());
    } catch (Exception e) {
    }
    return fileName;
  }

  @Override
  public boolean onSearchRequested() {
    super.onSearchRequested();
    // Returns true whatever the superclass returns.
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Makes this screen the target of the static refresh().
    Historial.instance = this;
    // If no sort field is saved, the current static value is kept. The reversed flag defaults to
    // false.
    HistoryItem.sortField = prefs.getInt(Historial.sortCriteriaKey,
        HistoryItem.sortField);
    HistoryItem.sortReversed = prefs.getBoolean(Historial.sortInverseKey,
        false);
    if (resetPending) {
      if (query.trim().length() > 0) {
        finish();
        return;
      } else {
        pager.setCurrentItem(0);
        resetPending = false;
      }
    }
    // Read on every resume, so changes made in the CSV settings screen apply on return.
    loadCsvSettings();
    QrdLib.applyLanguage(this, false);

  }

  private void loadCsvSettings() {
    csvItems = CustomCsv.loadItems(prefs, this, false);
    csvSeparator = prefs.getString(CustomCsv.separatorKey, ",");
    csvHeader = prefs.getBoolean(CustomCsv.headerKey, true);
    // The defaults are a comma separator, a header row, every field quoted and newlines kept.
    quoteAll = prefs.getBoolean(CustomCsv.quoteKey, true);
    escapeNewlines = prefs.getBoolean(CustomCsv.removeNewlineKey, false);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    overridePendingTransition(LayoutIds.firstLayoutId, LayoutIds.firstLayoutId);
    QrdLib.applyLanguage(this, false);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The superclass flag is set only while the list has records.
    keyHandlingDisabled = (records != null) && (records.size() > 0);
    return super.onKeyDown(keyCode, event);
  }

  public static void openScannedResult(Activity caller, String result) {
    // Launch optional QR parsing
    Result qrResult = new Result(result, null, null, BarcodeFormat.QR_CODE);
    ParsedResult parsedResult = ResultParser2.makeHandler(caller, qrResult);
    String resString = result;
    ParsedResultType resType = parsedResult.getType();
    // Launch the appropriate QR-handling activity
    if (resType.equals(ParsedResultType.ADDRESSBOOK)) {
      Intent intent = QrdLib.createIntent(caller, DeContacto.class);
      intent.putExtra(DeContacto.resultExtra, resString);
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.CALENDAR)) {
      Intent intent = QrdLib.createIntent(caller, CalendarActivity.class);
      intent.putExtra(CalendarActivity.editCalendarExtra, resString);
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.EMAIL_ADDRESS)) {
      EmailAddressParsedResult result1 = (EmailAddressParsedResult) ((EmailResultHandler) parsedResult)
          .getParsedResult();
      Intent intent = QrdLib.createIntent(caller, Correo.class);
      intent.putExtra(Correo.subjectKey, result1.getSubject());
      intent.putExtra(Correo.mailKey, result1.getEmailAddress());
      intent.putExtra(Correo.bodyKey, result1.getBody());
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.GEO)) {
      GeoParsedResult result1 = (GeoParsedResult) ((GeoResultHandler) parsedResult).getParsedResult();
      Intent intent = QrdLib.createIntent(caller, Geo.class);
      intent.putExtra(Geo.latitudeKey,
          String.valueOf(result1.getLatitude()));
      intent.putExtra(Geo.longitudeKey,
          String.valueOf(result1.getLongitude()));
      intent.putExtra(Geo.queryKey, result1.getQuery());
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.SMS)) {
      SMSParsedResult result1 = (SMSParsedResult) ((SmsResultHandler) parsedResult).getParsedResult();
      Intent intent = QrdLib.createIntent(caller, Sms.class);
      // Only the first number is passed, and only when there is at least one.
      if ((result1.getNumbers() != null)
          && (result1.getNumbers().length > 0)) {
        intent.putExtra(Sms.EXTRA_NUMBER, result1.getNumbers()[0]);
      }
      intent.putExtra(Sms.EXTRA_MESSAGE, result1.getBody());
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.TEL)) {
      Intent intent = QrdLib.createIntent(caller, TextoLibre.class);
      intent.putExtra(TextoLibre.dataKey, parsedResult.getContents());
      // Telephone and URI results both open the free-text editor. They differ in the data type
      // prefix they pass.
      intent.putExtra(TextoLibre.dataTypeKey, "tel:");
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.URI)) {
      URIParsedResult result1 = (URIParsedResult) ((UriActionHandler) parsedResult).getParsedResult();
      Intent intent = QrdLib.createIntent(caller, TextoLibre.class);
      intent.putExtra(TextoLibre.dataKey, result1.getURI());
      intent.putExtra(TextoLibre.dataTypeKey, "http://");
      intent.putExtra(TextoLibre.titleUrlKey, result1.getTitle());
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else if (resType.equals(ParsedResultType.WIFI)) {
      WifiParsedResult result1 = (WifiParsedResult) ((WifiResultHandler) parsedResult).getParsedResult();
      Intent intent = QrdLib.createIntent(caller, WiFi.class);
      intent.putExtra(WiFi.ssidKey, result1.getSsid());
      intent.putExtra(WiFi.passwordKey,
          (result1.getPassword() == null) ? "" : result1.getPassword());
      intent.putExtra(WiFi.securityTypeKey, result1.getNetworkEncryption());
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    } else {
      Intent intent = QrdLib.createIntent(caller, TextoLibre.class);
      // Any other type opens the free-text editor with the contents unescaped by LeerQr.
      intent.putExtra(TextoLibre.dataKey, LeerQr.unescapeText(parsedResult.getContents().toString()));
      intent.putExtra(DeCamara.fromHistoryKey, true);
      caller.startActivity(intent);
    }
  }
}
