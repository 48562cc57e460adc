package app.droid.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuPopupHelper;

import la.droid.lib.comun.CommonUtil;

/**
 * The list of the user's short URLs (QrdLib's shorturl table), laid out like the XQR list: the
 * pager's second page holds the search field and the export and delete-all actions, and each entry
 * has a popup menu to see its click statistics (EstadisticasDetalle), edit it or delete it.
 */
public class EstadisticasShort extends QrDroidLista {

	/** The short URLs are shown as http://CODE plus this domain, as CommonUtil.createShortUrl makes them. */
	static final String shortDomain = ".short.example";

	String query = "";
	/** The rows of the last load: title, url, key, code, star (see QrdLib.searchShortUrls). */
	String[][] entries;
	ProgressDialog progressDialog;
	LoadEntriesTask loadTask;
	DeleteEntriesTask listTask;
	SaveEntryTask detailTask;
	ShortUrlPagerAdapter pagerAdapter;
	ViewPager pager;
	private SharedPreferences prefs;
	private String separator = ",";
	private MenuBuilder menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ShortURLs");
		setContentView(LayoutRes.xqrCodes);
		QrdLib.setupButtons(this);
		prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);

		pager = (ViewPager) findViewById(IdRes.pager);
		pager.setPageMargin(CommonUtil.dpToPx(-82, this));
		pagerAdapter = new ShortUrlPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PagerChangeListener(this));

		String title = getString(StringIds2.estadisticas);
		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction()) && intent.getStringExtra(SearchManager.QUERY) != null) {
			query = intent.getStringExtra(SearchManager.QUERY).replace("%", "");
			title += " - '" + query + "'";
		}
		((TextView) findViewById(IdRes.titleText)).setText(title);
		setTitle(title);

		// The entry menu: statistics, edit (short URLs only), delete (see showItemMenu)
		menu = new MenuBuilder(this);
		menu.add(0, 0, 0, StringIds2.estadisticas);
		menu.add(0, 1, 1, StringRes.editLabel);
		menu.add(0, 2, 2, StringIds.delete);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
		startLoad();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		separator = prefs.getString(CustomCsv.separatorKey, ",");
	}

	/**
	 * Loads the entries matching the query off the UI thread; cancelling the progress closes the
	 * screen.
	 */
	final void startLoad() {
		progressDialog = ProgressDialog.show(this, "", getString(StringRes.loading), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelFinishListener(this));
		try {
			loadTask = new LoadEntriesTask(this);
			CommonUtil.executeAsyncTask(loadTask, new Void[0]);
		} catch (Exception e) {
			try {
				progressDialog.dismiss();
			} catch (Exception e1) {
			}
		}
	}

	final void showEntries(String[][] result) {
		entries = result;
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		findViewById(IdRes.progressBar).setVisibility(View.GONE);
		if (entries == null || entries.length == 0) {
			showEmptyState();
		} else {
			int count = entries.length;
			((TextView) findViewById(IdRes.count_label)).setText(count + " "
					+ getString(count == 1 ? StringRes.record : StringRes.records));
			setListAdapter(new ShortUrlListAdapter(this, entries));
			getListView().setOnItemClickListener(new EntryClickListener(this));
			getListView().setFastScrollEnabled(true);
		}
	}

	/**
	 * An empty list points to the favourites; a search without results says so and closes.
	 */
	private void showEmptyState() {
		if (query == null || query.length() == 0) {
			findViewById(IdRes.emptyState).setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
			((ImageView) findViewById(IdRes.emptyImage)).setImageResource(DrawableIds.estadisticas);
			((TextView) findViewById(IdRes.emptyTitle)).setText(StringIds2.estadisticas);
			((TextView) findViewById(IdRes.emptyText)).setText(StringIds.shortUrlsEmpty);
			TextView button = (TextView) findViewById(IdRes.emptyButton);
			button.setText(StringIds.openFavorites);
			button.setOnClickListener(new FavoritesClickListener(this));
		} else {
			CommonUtil.showToastResource(this, StringRes.noResults, Toast.LENGTH_LONG);
			finish();
		}
	}

	final void showItemMenu(View view) {
		EntryHolder entry = (EntryHolder) view.getTag();
		menu.getItem(0).setOnMenuItemClickListener(new DetailMenuListener(this, entry));
		menu.getItem(1).setOnMenuItemClickListener(new EditEntryListener(this, entry));
		menu.getItem(1).setVisible(!entry.unnamed);
		menu.getItem(2).setOnMenuItemClickListener(new DeleteMenuListener(this, entry));
		new MenuPopupHelper(this, menu, view).show();
	}

	/**
	 * Edits the entry's title and target URL; SaveEntryTask sends a changed URL to the server first.
	 */
	final void showEditDialog(EntryHolder entry) {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setTitle(StringRes.editLabel);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText nameField = new EditText(this);
		nameField.setSingleLine();
		nameField.setText(entry.name);
		EditText urlField = new EditText(this);
		urlField.setSingleLine();
		urlField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		urlField.setText(entry.address);
		layout.addView(nameField);
		layout.addView(urlField);
		builder.setView(layout);
		builder.setPositiveButton(getString(StringRes.save),
				new SaveUrlClickListener(this, nameField, urlField, entry.extra, entry.code, entry.address));
		builder.setNegativeButton(getString(StringIds.cancel), new IgnoreClickListener(this));
		builder.show();
	}

	final void showExportDialog() {
		if (2 != QrdLib.getStorageState()) {
			CommonUtil.showToastWithDuration(getApplicationContext(), getString(StringRes.storageUnavailable),
					Toast.LENGTH_LONG);
			return;
		}
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setTitle(getString(StringRes.exportTitle));
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(LayoutRes.exportDialog, null);
		EditText nameField = (EditText) layout.findViewById(IdRes.fileNameField);
		nameField.setText(getString(StringRes.appName).replace(" ", "_") + "_ShortURLs");
		layout.findViewById(IdRes.clearButton).setOnClickListener(new ClearTextClickListener(this, nameField));
		layout.findViewById(IdRes.formatSpinner).setVisibility(View.GONE);
		builder.setView(layout);
		builder.setPositiveButton(getString(StringRes.exportLabel), new SearchClickListener(this, nameField, entries));
		builder.setNegativeButton(getString(StringRes.cancelLabel), new NoOpClickListener(this));
		builder.show();
	}

	final void confirmClear() {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setMessage(getString(StringIds2.delete_all_confirm)).setCancelable(false)
				.setNegativeButton(getString(StringIds2.no), new DismissClickListener(this))
				.setPositiveButton(getString(StringIds2.yes), new DeleteAllClickListener(this));
		builder.create().show();
	}

	/**
	 * Writes the rows as CSV (title, short URL, target URL) into the export folder; a separator
	 * inside a value becomes a space. Returns the file's path, or null when it was not written.
	 */
	final String buildCsv(String[][] table, String fileName) {
		StringBuilder sb = new StringBuilder(getString(StringIds.shortCsvHeader).replace(";", separator));
		sb.append("\r\n");
		for (String[] row : table) {
			sb.append(row[0].replace(separator, " ")).append(separator);
			sb.append(shortUrl(row[3], row[0].length() == 0)).append(separator);
			sb.append(row[1].replace(separator, " ")).append(separator);
			sb.append("\r\n");
		}
		return CommonUtil.saveTextFile(sb, getString(StringRes.storageFolder),
				CommonUtil.sanitizeFileName(fileName) + ".csv");
	}

	final void startSearch(String text) {
		if (text.length() > 0) {
			Intent search = QrdLib.createIntent(this, EstadisticasShort.class);
			search.setAction(Intent.ACTION_SEARCH);
			search.putExtra(SearchManager.QUERY, text);
			startActivity(search);
		}
	}

	@Override
	public void onBackPressed() {
		if (pager.getCurrentItem() == 1) {
			pager.setCurrentItem(0);
		} else {
			finish();
		}
	}

	/** An untitled row is a code's hosted link, shown as MostrarQr gave it. */
	static String shortUrl(String code, boolean hosted) {
		return hosted ? "http://short.example/q" + code : "http://" + code + shortDomain;
	}
}
