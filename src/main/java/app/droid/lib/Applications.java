/*
 * Lists installed programs in a pager with a list, and in search mode keeps only those whose names
 * contain the query. The program list lives in static fields that every instance shares. onCreate
 * reloads it in a background task behind a progress dialog when it is missing, or when there is no
 * query and it is older than 90 seconds; otherwise it filters the list at once and shows it. A
 * search starts a new instance of this activity with ACTION_SEARCH instead of filtering in place.
 * cancelLoading stops both background tasks before a reload and on destroy.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

/**
 * Список установленных программ с поиском по названию
 */
public class Applications extends QrDroidLista {
    /**
     * Последний загруженный список установленных программ.
     */
    public static AppInfo installedApps[] = null;
    /**
     * Время загрузки списка, мс.
     */
    public static long installedAppsTime = 0;

    /**
     * Static, so one value is shared by all instances; nothing in this class sets it to true.
     */
    private static boolean returning = false;

    //bottom action bar
    RelativeLayout bottomBar;

    private String query = "";

    /**
     * Список программ
     */
    public AppInfo filteredApps[] = null;
    ProgressDialog progressDialog;

    /**
     * The pager.
     */
    ViewPager pager;

    /**
     * Pager adapter.
     */
    AppsPagerAdapter pagerAdapter;

    /**
     * Running tasks kept so cancelLoading can stop them; each is null before it starts or after a
     * cancel that returned normally.
     */
    AppListLoader listLoader = null;
    AppIconLoaderTask iconLoader = null;

    // Icons.
    public Drawable defaultIcon, pageIcon;
    int iconWidth;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("Apps");
        setContentView(LayoutIds2.applications);
        QrdLib.setupButtons(this);
        // Initialize icons.
        defaultIcon = getResources().getDrawable(DrawableIds.defaultIcon);
        pageIcon = getResources().getDrawable(DrawableIds.pageIcon);
        iconWidth = pageIcon.getMinimumWidth();
        // Get the search query, if this activity is in search mode.
        final Intent queryIntent = getIntent();
        final String queryAction = queryIntent.getAction();
        if (Intent.ACTION_SEARCH.equals(queryAction)) {
            // Normalises the query so the matching below is case-insensitive: for example " Cam%"
            // becomes "cam".
            query = queryIntent.getStringExtra(SearchManager.QUERY).replace("%", "").trim().toLowerCase();
            // A queryOrder of "0" puts the title before the quoted query, as in Search 'cam'; any
            // other value puts the query first, as in 'cam' Search.
            if ("0".equals(getString(StringIds2.queryOrder))) {
                ((TextView) findViewById(ViewIds.title)).setText(getString(StringIds2.searchTitle) + " '" + query + "'");
                setTitle(getString(StringIds2.searchTitle) + " '" + query + "'");
            } else {
                ((TextView) findViewById(ViewIds.title)).setText("'" + query + "' " + getString(StringIds2.searchTitle));
                setTitle("'" + query + "' " + getString(StringIds2.searchTitle));
            }
        }
        // Find the pager.
        pager = (ViewPager) findViewById(ViewIds.pager);
        // Update page margin.
        pager.setPageMargin(CommonUtil.dpToPx(-46, this));
        // Set pager adapter.
        pagerAdapter = new AppsPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // Set the scroll bar's page icon.
        ((ImageView) findViewById(ViewIds.pageIcon)).setImageDrawable(pageIcon);
        ((TextView) findViewById(ViewIds.pageTitle)).setText(StringIds2.allApps); // "All" page title
        //bottom bar settings
        bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
        bottomBar.setOnClickListener(new ApplicationsClickListener(this));
        pager.setOnPageChangeListener(new MainPageChangeListener(this));
        // получаем список инсталлированных приложений либо сразу, либо вызовом и ожиданием результата
        if (installedApps == null || (query.length() == 0 && installedAppsTime < System.currentTimeMillis() - 90000)) {
            filteredApps = null;
            progressDialog = ProgressDialog.show(this, "", getString(StringIds2.loadingApps), true);
            // Back cancels the load through CancelLoadListener, but a touch outside the dialog
            // does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelLoadListener(this));
            progressDialog.show();
            try {
                listLoader = new AppListLoader(this);
                CommonUtil.executeAsyncTask(listLoader, new Integer[]{0});
                // Если ошибка при загрузке фонового потока
            } catch (Exception e) {
                // If the task cannot be started, the dialog is closed and any error from closing
                // it is ignored; no list is shown in that case.
                try {
                    progressDialog.dismiss();
                } catch (Exception f) {
                }
            }
        } else {
            if (query.length() > 0) {
                final String allApps = getString(StringIds2.allApps);
                final String unreadableApps = getString(StringIds2.unreadableApps);
                int matchCount = 0;
                // This first pass only counts matches, so the result array can be sized exactly. A
                // label equal to the unreadable-apps string never matches, and one equal to the
                // all-apps string matches any query. Any other label matches when its lower-cased
                // text contains the query, so "cam" matches both "Camera" and "Webcam Viewer".
                for (AppInfo ai : installedApps) {
                    final CharSequence name = ai.label;
                    if (!unreadableApps.equals(name)
                            && (allApps.equals(name) || -1 != (name.toString().toLowerCase().indexOf(query)))) {
                        ++matchCount;
                    }
                }
                // No match means nothing was found, and the activity closes.
                if (matchCount < 1) {
                    if ("0".equals(getString(StringIds2.queryOrder))) {
                        CommonUtil.showToastWithDuration(this, getString(StringIds2.noAppsFound) + " '" + query + "'", Toast.LENGTH_LONG);
                    } else {
                        CommonUtil.showToastWithDuration(this, "'" + query + "' " + getString(StringIds2.noAppsFound), Toast.LENGTH_LONG);
                    }
                    finish();
                    return;
                }
                filteredApps = new AppInfo[matchCount];
                int i = 0;
                // This pass must use the same condition as the counting pass; if the two differed,
                // i would run past matchCount or leave null slots.
                for (AppInfo ai : installedApps) {
                    final CharSequence name = ai.label;
                    if (!unreadableApps.equals(name)
                            && (allApps.equals(name) || -1 != (name.toString().toLowerCase().indexOf(query)))) {
                        filteredApps[i++] = ai;
                    }
                }
            }
            // Reached with filteredApps null when there is no query, and with the exact-size
            // filtered array when there is one.
            showAppList();
        }
    }

    //---------------------  Search related  -------------------------

    final void startSearch(final String query) {
        // Empty queries are ignored. Otherwise a new instance of this activity starts in search
        // mode with the current intent's extras, and the search runs through onCreate.
        if (query.toString().length() > 0) {
            final Intent searchIntent = QrdLib.createIntent(this, Applications.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                searchIntent.putExtras(getIntent().getExtras());
            }
            searchIntent.setAction(Intent.ACTION_SEARCH);
            searchIntent.putExtra(SearchManager.QUERY, query);
            startActivity(searchIntent);
        }
    }

    //---------------------- list related --------------------

    final void showAppList() {
        setListAdapter(new AppListAdapter(this, this));
        getListView().setFastScrollEnabled(true);
        getListView().setOnItemClickListener(new ApplicationsItemClickListener(this));
    }

    /**
     * Reads the installed programs again, as onCreate does when the cached list is stale.
     */
    final void reloadList() {
        // Stops any loader or icon task first, so an older task is not left running beside the new
        // one.
        cancelLoading();
        filteredApps = null;
        // ProgressDialog.show already displays the dialog, so no separate show call follows.
        // Unlike in onCreate, an exception from starting the task here is not caught.
        progressDialog = ProgressDialog.show(this, "", getString(StringIds2.loadingApps), true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CancelLoadListener(this));
        listLoader = new AppListLoader(this);
        CommonUtil.executeAsyncTask(listLoader, new Integer[]{0});
    }

    /**
     * Opens TextoLibre in its market-link mode, for a package name typed by hand.
     */
    final void createNew() {
        final Intent intent = QrdLib.createIntent(getApplication(), TextoLibre.class);
        // Only the market-link prefix is passed, as the data type, with no data value, unlike
        // openInMarket.
        intent.putExtra(TextoLibre.dataTypeKey, "http://market.android.com/details?id=");
        startActivity(intent);
    }

    /**
     * Открываем ссылку на маркет в TextoLibre
     *
     * @param packageName имя пакета приложения
     * @param name        название приложения
     */
    final void openInMarket(final String packageName, final CharSequence name) {
        final Intent intent = QrdLib.createIntent(getApplication(), TextoLibre.class);
        intent.putExtra(DeCamara.EXTRA_EXTERNAL, true);
        intent.putExtra(TextoLibre.dataTypeKey, "http://");
        // The package name is appended to the market details prefix as the id parameter; the share
        // option is on and the program name becomes the title.
        intent.putExtra(TextoLibre.dataKey, "http://market.android.com/details?id=" + packageName);
        intent.putExtra(TextoLibre.showShareKey, true);
        intent.putExtra(TextoLibre.titleUrlKey, name);
        startActivity(intent);
    }

    /**
     * Диалог поискового запроса
     */
    final void showSearchDialog() {
        final AlertDialog.Builder dialog = CommonUtil.createAlertBuilder(this);
        dialog.setTitle(StringIds2.searchDialogTitle);
        final LinearLayout inputLayout = (LinearLayout) getLayoutInflater().inflate(LayoutIds2.inputDialog, null);
        ((TextView) inputLayout.findViewById(ViewIds.inputLabel)).setText(StringIds2.searchLabel);
        final EditText searchEdit = (EditText) inputLayout.findViewById(ViewIds.inputText);
        ((ImageView) inputLayout.findViewById(ViewIds.inputIcon)).setVisibility(View.GONE);
        ((Spinner) inputLayout.findViewById(ViewIds.inputSpinner)).setVisibility(View.GONE);
        dialog.setView(inputLayout);
        dialog.setPositiveButton(getString(StringIds2.search), new InputDialogListener(this, searchEdit));
        dialog.setNegativeButton(getString(StringIds2.cancel), new ApplicationsDialogListener(this));
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //---------------------- life cycle --------------------

    /**
     * Очистка
     */
    private void cancelLoading() {
        // Each cancel may interrupt a running task. Errors are swallowed, and a field is set to
        // null only when its cancel call returns normally.
        if (listLoader != null) {
            try {
                listLoader.cancel(true);
                listLoader = null;
            } catch (Exception e) {
            }
        }
        if (iconLoader != null) {
            try {
                iconLoader.cancel(true);
                iconLoader = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
    }

    @Override
    public void onBackPressed() {
        // On page 1, Back returns to page 0 instead of closing; on any other page it finishes the
        // activity.
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, a search-mode instance finishes and leaves the flag set, while an
        // instance without a query jumps to page 0 and clears it.
        if (returning) {
            if (query.trim().length() > 0) {
                finish();
            } else {
                pager.setCurrentItem(0);
                returning = false;
            }
        }
    }
}
