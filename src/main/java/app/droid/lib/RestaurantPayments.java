/*
 * Lists restaurant payment history in a pager, either as a plain history screen or, when opened
 * with a search action, as results for a query. A HistoryLoaderTask loads the history on each
 * start. Code outside can force a reload through reloadHistory, but only while the screen is in
 * the foreground, because the static instance is set on resume and cleared on pause. Sort field
 * and direction are stored in the app's private preferences and copied into RestaurantHistoryItem
 * on resume. With no cached history, the menu sends the user to the options screen instead.
 */
package app.droid.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryResponse;
import la.droid.lib.zapper.remote.tasks.OrderHistoryListener;

/**
 * Actividad que muestra el historial de pagos en restaurantes.
 * 
 */

public class RestaurantPayments extends QrDroidLista implements OrderHistoryListener {
    /**
     * These keys live in the preferences file named by QrdLib.prefsName. The valid flag is set to
     * false when the plain screen opens and on every forced reload.
     */
    public static final String validPrefKey = QrdLib.getAppPackage() + ".pref_restaurant_history_valid";
    public static final String criteriaPrefKey = QrdLib.getAppPackage() + ".sort.restaurant_criteria";
    public static final String inversePrefKey = QrdLib.getAppPackage() + ".sort.restaurant_inverse";
    /**
     * Non-null only between onResume and onPause, so reloadHistory either reaches a visible screen
     * or does nothing.
     */
    public static RestaurantPayments instance;

    public static List<RestaurantHistoryItem> restaurantHistory = null;

    /**
     * Whether this list is empty decides both whether the menu opens and whether menu keys bypass
     * the parent's handling.
     */
    static List<RestaurantHistoryItem> cachedHistory = null;
    private static boolean pendingReset = false;

    PaymentPagerAdapter pagerAdapter;
    String query = "";
    SparseArray<String> labelMap;
    private String[] criteriaNames;
    private AlertDialog dialog = null;
    SharedPreferences prefs = null;
    ViewPager viewPager;
    RelativeLayout contentLayout;
    TextView titleView;
    ProgressDialog progressDialog;
    boolean awaitingResponse = false;

    private HistoryLoaderTask loadTask;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so QrDroidLista skips QrdLib.initPrefs for this screen.
        checkOnCreate = false;
        super.onCreate(savedInstanceState);
        Scan2PayUpdater.cancelNotification(this);

        CommonUtil.logFlurryEvent("RestaurantPayments");
        setContentView(LayoutRes.restaurantPayments);
        QrdLib.setupButtons(this);
        QrdLib.instanceCounter = 2;

        prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);

        titleView = (TextView) findViewById(IdRes.headerTitle);
        contentLayout = (RelativeLayout) findViewById(IdRes.contentLayout);

        View watermark = findViewById(IdRes.watermark);
        if (watermark != null)
            watermark.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(IdRes.pager);
        // A negative margin of 46 dp makes neighboring pages overlap by that amount.
        viewPager.setPageMargin(CommonUtil.dpToPx(-46, this));
        pagerAdapter = new PaymentPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        final Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Percent signs are stripped from the query. The title puts the query after or before
            // the results label depending on the searchTitleOrder resource; with "0", a query of
            // pizza reads as the label followed by 'pizza'.
            query = intent.getStringExtra(SearchManager.QUERY).replace("%", "");
            if ("0".equals(getString(StringRes.searchTitleOrder))) {
                ((TextView) findViewById(IdRes.titleText)).setText(getString(StringRes.searchResultsTitle) + " '"
                        + query + "'");
                setTitle(getString(StringRes.searchResultsTitle) + " '" + query + "'");
            } else {
                ((TextView) findViewById(IdRes.titleText)).setText("'" + query + "' "
                        + getString(StringRes.searchResultsTitle));
                setTitle("'" + query + "' " + getString(StringRes.searchResultsTitle));
            }
            // Only the search results screen tracks page changes with this listener.
            viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
        } else {
            ((TextView) findViewById(IdRes.titleText)).setText(StringRes.restaurantPaymentsTitle);
            setTitle(StringRes.restaurantPaymentsTitle);
            // Opening the plain history marks the stored history invalid, as a forced load does.
            prefs.edit().putBoolean(validPrefKey, false).commit();
        }
    }

    public static void reloadHistory() {
        // With no screen between resume and pause there is nothing to reload. Any failure of the
        // forced load is swallowed.
        if (instance == null)
            return;

        try {
            instance.loadHistory(true);
        } catch (Exception e) {

        }
    }

    /**
     * Hace una busqueda con activity distinta, y con los resultados que se
     * obtienen muestra la actividad.
     * 
     * @param u
     *            cadena de texto con el criterio de busqueda
     */

    void startSearch(final String u) {
        // An empty query starts nothing. Otherwise a new instance of this screen opens and takes
        // the search branch of onCreate.
        if (u.toString().length() > 0) {
            Intent intent = QrdLib.createIntent(this, RestaurantPayments.class);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, u);
            startActivity(intent);
        }
    }

    @Override
    public void onHistory(RestaurantOrderHistoryResponse jrsp) {
        // The response object itself is not read; rows come from the local data store. Because the
        // flag is cleared before showing, only the first callback per request is shown.
        if (awaitingResponse) {
            ZapperDataStore db = new ZapperDataStore(this);
            awaitingResponse = false;
            loadTask.showHistory(db.getRestaurantHistory(null));
        }
    }

    public void onNoResults() {
        // Plain history shows the empty layout with its icon and title. A search with no matches
        // shows a toast and closes the screen instead.
        if (query == null || query.length() == 0) {
            toggleEmptyView(true);
            ((ImageView) findViewById(IdRes.emptyIcon)).setImageResource(DrawableIds.emptyHistoryIcon);
            ((TextView) findViewById(IdRes.emptyTitle)).setText(StringRes.emptyHistoryTitle);
            ((TextView) findViewById(IdRes.emptyMessage)).setVisibility(View.GONE);
            ((TextView) findViewById(IdRes.emptyHint)).setVisibility(View.GONE);
        } else {
            CommonUtil.showToastResource(this, StringRes.noResultsMessage, Toast.LENGTH_LONG);
            finish();
        }

    }

    void toggleEmptyView(final boolean empty) {
        // The list container, the empty container and the list view are always set together, so
        // exactly one of the list or the empty view shows.
        findViewById(IdRes.listContainer).setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(IdRes.emptyContainer).setVisibility(empty ? View.VISIBLE : View.GONE);
        this.getListView().setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("NewApi")
    private void loadHistory(boolean force) {
        // A non-forced load is skipped while the progress dialog is showing, so repeated starts do
        // not queue a second task. A forced load always runs and first clears the valid flag.
        if (force || progressDialog == null || !progressDialog.isShowing()) {
            if (force)
                prefs.edit().putBoolean(validPrefKey, false).commit();

            try {
                loadTask = new HistoryLoaderTask(this);
                CommonUtil.executeAsyncTask(loadTask);
            } catch (Exception e) {
                // If starting the task throws, any progress dialog is dismissed. A null or closed
                // dialog throws too, and that is ignored.
                try {
                    progressDialog.dismiss();
                } catch (Exception e1) {
                    // no se pudo cerrar el dialog pues no estaba abierto.
                }
            }
        }
    }

    final void refresh() {
        loadHistory(false);
    }

    @Override
    public void onBackPressed() {
        // Cancelling a task that is null or already finished may throw; this is ignored so back
        // still works.
        try {
            loadTask.cancel(true);
        } catch (Exception e) {
        }

        // On the second page, back returns to the first page; only from the first page does it
        // close the screen.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtil.startFlurrySession(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView warning = (TextView) findViewById(IdRes.warningText);
        // Both history switches default to true, so the warning shows only when both are saved as
        // false. Tapping the warning opens the preferences.
        if (prefs.getBoolean("pref_historia_in", true) || prefs.getBoolean("pref_historia_out", true)) {
            warning.setVisibility(View.GONE);
        } else {
            warning.setText(Html.fromHtml(getString(StringRes.historyDisabledWarning)));
            warning.setVisibility(View.VISIBLE);
            warning.setOnClickListener(new OpenPreferencesListener(this));
        }
        // Every start runs a non-forced load, which is skipped if a previous load is still showing
        // its dialog.
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        // With no cached history, the user is sent to the options screen, cleared back to it, and
        // this screen closes. Returning false shows no menu.
        if (cachedHistory == null || cachedHistory.size() == 0) {
            final Intent intent = QrdLib.createIntent(this, Options.class);
            intent.putExtra(DeCamara.optionsExtra, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return false;
        }

        getSupportMenuInflater().inflate(StringIds.secondStringId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sort item is handled. Every other item, home included, returns false without
        // reaching the parent's handler.
        if (item.getItemId() == IdRes.menuSort) {
            showSortDialog();
            return true;
        }
        return false;
    }

    private void showSortDialog() {
        int checked = 0;

        // The names are built once and kept, and their order must match the sortField codes 0, 1
        // and 2.
        if (criteriaNames == null)
            criteriaNames = new String[] { getString(StringRes.sortByDate), // 0
                    getString(StringRes.sortByMerchant), // 1
                    getString(StringRes.sortByReference) }; // 2

        switch (RestaurantHistoryItem.sortField) {
        case 0:
            checked = 0;
            break;
        case 1:
            checked = 1;
            break;
        case 2:
            checked = 2;
            break;
        // An unknown sort field checks no item, because -1 marks none as selected.
        default:
            checked = -1;
            break;
        }

        final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
        // Choosing a row sets the criterion, and the two buttons pick ascending or descending
        // order.
        builder.setSingleChoiceItems(criteriaNames, checked, new SortCriteriaListener(this));
        builder.setTitle(StringRes.sortAscending);
        builder.setPositiveButton(getString(StringRes.sortAscending), new SortAscendingListener(this));
        builder.setNegativeButton(getString(StringRes.sortDescending), new SortDescendingListener(this));
        builder.create().show();
    }

    @Override
    public boolean onSearchRequested() {
        // Always reports the search as handled, whatever the parent returns.
        super.onSearchRequested();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // The stored criterion falls back to the current in-memory field, and the direction falls
        // back to not reversed.
        RestaurantHistoryItem.sortField = prefs.getInt(criteriaPrefKey, RestaurantHistoryItem.sortField);
        RestaurantHistoryItem.sortReversed = prefs.getBoolean(inversePrefKey, false);
        // A pending reset closes a search results screen, leaving pendingReset set, and returns
        // before the language step. The plain screen instead goes back to the first page and
        // clears the flag.
        if (pendingReset) {
            if (query.trim().length() > 0) {
                finish();
                return;
            } else {
                viewPager.setCurrentItem(0);
                pendingReset = false;
            }
        }
        QrdLib.applyLanguage(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same resource is passed for both the enter and the exit animation.
        this.overridePendingTransition(LayoutIds.firstLayoutId, LayoutIds.firstLayoutId);
        QrdLib.applyLanguage(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Recomputed on each key press: while cached history has entries, keys skip
        // QrdLib.handleMenuKey and go straight to the platform.
        keyHandlingDisabled = cachedHistory != null && cachedHistory.size() > 0;
        return super.onKeyDown(keyCode, event);
    }
}
