package app.droid.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import la.droid.qr.priva.CreateCodeTest;
import web.WebServer;

/** The user's short URLs: QrdLib's store, their list (EstadisticasShort) and one's statistics page. */
@RunWith(RobolectricTestRunner.class)
public class ShortUrlTest {
	@Rule
	public final WebServer server = new WebServer();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		QrdLib.insertShortUrl(app, "http://abc12.short.example", "http://example.com/long/page", "key1", "My link", false);
		QrdLib.insertShortUrl(app, "http://zz9.short.example", "http://example.org/img.png", "key2", "", true);
	}

	private static EstadisticasShort open(Intent intent) {
		assertEquals("la.droid.qr.priva.EstadisticasShort", intent.getComponent().getClassName());
		EstadisticasShort screen = Robolectric.buildActivity(la.droid.qr.priva.EstadisticasShort.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Each row as title | short URL | target. */
	private static List<String> rows(EstadisticasShort screen) {
		ListView list = screen.getListView();
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			EntryHolder row = (EntryHolder) list.getChildAt(i).getTag();
			rows.add(row.title.getText() + " | " + row.url.getText() + " | " + row.target.getText());
		}
		return rows;
	}

	@Test
	public void storedShortUrlsAreFoundAndListed() {
		assertEquals("abc12", QrdLib.findShortUrlCode(app, "http://example.com/long/page", false));
		assertEquals("zz9", QrdLib.findShortUrlCode(app, "http://example.org/img.png", true));
		assertNull(QrdLib.findShortUrlCode(app, "http://example.org/img.png", false));

		EstadisticasShort screen = open(QrdLib.createIntent(app, EstadisticasShort.class));

		List<String> rows = rows(screen);
		assertEquals(2, rows.size());
		assertTrue(rows.contains("My link | http://abc12.short.example | http://example.com/long/page"));
		assertTrue(rows.contains("http://example.org/img.png | http://short.example/qzz9 | http://example.org/img.png"));
		assertEquals("2 " + app.getString(R.string.records), ((TextView) screen.findViewById(IdRes.count_label)).getText().toString());
	}

	@Test
	public void searchListsTheMatchingShortUrls() {
		EstadisticasShort screen = open(QrdLib.createIntent(app, EstadisticasShort.class));

		EditText search = (EditText) screen.pagerAdapter.slidingPanel.findViewById(IdRes.search_field);
		search.setText("example.com/long");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		EstadisticasShort found = open(shadowOf(screen).getNextStartedActivity());

		assertEquals(List.of("My link | http://abc12.short.example | http://example.com/long/page"), rows(found));
	}

	@Test
	public void renamedShortUrlKeepsItsNewTitle() {
		EstadisticasShort screen = open(QrdLib.createIntent(app, EstadisticasShort.class));
		shadowOf(screen.getListView()).performItemClick(rows(screen).get(0).startsWith("My link") ? 0 : 1);
		HistoryTest.popupEntry(app, app.getString(R.string.editLabel));
		AlertDialog dialog = HistoryTest.dialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("Renamed");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(rows(screen).contains("Renamed | http://abc12.short.example | http://example.com/long/page"));
		assertEquals("Renamed", QrdLib.searchShortUrls(app, "abc12")[0][0]);
	}

	/** The statistics page: its request, and what a failed load shows. */
	@Test
	public void statisticsAskForTheCodeAndOfferRetryWhenTheServerFails() {
		EstadisticasShort screen = open(QrdLib.createIntent(app, EstadisticasShort.class));
		ListView list = screen.getListView();
		int row = rows(screen).get(0).startsWith("My link") ? 0 : 1;
		shadowOf(list).performItemClick(row);
		HistoryTest.popupEntry(app, app.getString(R.string.estadisticas));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.EstadisticasDetalle", intent.getComponent().getClassName());
		EstadisticasDetalle stats = Robolectric.buildActivity(la.droid.qr.priva.EstadisticasDetalle.class, intent).setup().get();

		WebView web = (WebView) stats.findViewById(ViewIds.stats_web);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/stats.php?codigo=abc12&clave=key1&dias=7"));
		TextView title = (TextView) stats.findViewById(ViewIds.stats_title);
		assertEquals(app.getString(R.string.loading), title.getText().toString());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", shadowOf(web).getLastLoadedUrl());
		assertEquals(app.getString(R.string.statsError), title.getText().toString());
		assertEquals(View.VISIBLE, stats.findViewById(ViewIds.stats_retry).getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		stats.findViewById(ViewIds.thirtyDays).performClick();
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&dias=30"));
		assertFalse(stats.findViewById(ViewIds.thirtyDays).isEnabled());
		assertEquals(View.GONE, stats.findViewById(ViewIds.stats_retry).getVisibility());
	}

	/** The page the statistics screen of a row's entry loads. */
	private String statsPage(EstadisticasShort screen, int row) {
		shadowOf(screen.getListView()).performItemClick(row);
		HistoryTest.popupEntry(app, app.getString(R.string.estadisticas));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		EstadisticasDetalle stats = Robolectric.buildActivity(la.droid.qr.priva.EstadisticasDetalle.class, intent).setup().get();
		return shadowOf((WebView) stats.findViewById(ViewIds.stats_web)).getLastLoadedUrl();
	}

	/** The URL form shortens through the server; the short URL is listed, and its statistics page counts its visit. */
	@Test
	public void shortenedUrlIsListedAndItsStatisticsCountItsVisit() throws Exception {
		Intent form = QrdLib.createIntent(app, Favoritos.class).putExtra(DeCamara.EXTRA_CREATE_MODE, true);
		Intent next = shadowOf(Robolectric.buildActivity(la.droid.qr.priva.Favoritos.class, form).setup().get()).getNextStartedActivity();
		TextoLibre text = Robolectric.buildActivity(la.droid.qr.priva.TextoLibre.class, next).setup().get();
		((EditText) text.findViewById(R.id.text_edit)).setText("example.net/a/long/address");
		text.findViewById(R.id.save_but).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String code = text.textField.getText().toString().replace(EstadisticasShort.shortDomain, "");
		assertEquals("http://example.net/a/long/address", server.shortUrl(code).target);

		HttpURLConnection visit = (HttpURLConnection) new URL(server.url() + code).openConnection();
		visit.setInstanceFollowRedirects(false);
		assertEquals("http://example.net/a/long/address", visit.getHeaderField("Location"));

		EstadisticasShort screen = open(QrdLib.createIntent(app, EstadisticasShort.class));
		List<String> rows = rows(screen);
		assertEquals("3 " + app.getString(R.string.records), ((TextView) screen.findViewById(IdRes.count_label)).getText().toString());
		int row = rows.indexOf("example.net/a/long/address | http://" + code + ".short.example | http://example.net/a/long/address");
		String page = statsPage(screen, row);
		assertEquals(server.url() + "qr.ai/stats.php?codigo=" + code + "&clave=" + server.shortUrl(code).key + "&dias=7", page);
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Clicks: 1<"));
	}

	/** A code's hosted link (the code screen's Share) is listed as that link; its statistics and its delete reach the hosted code; it has no Edit. */
	@Test
	public void hostedCodeIsListedByItsLinkAndItsStatisticsAndDeleteReachIt() throws Exception {
		la.droid.qr.priva.MostrarQr show = CreateCodeTest.textCode("Hosted text");
		CreateCodeTest.confirmedEntry(show, ViewIds.w);
		Intent send = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String link = send.getStringExtra(Intent.EXTRA_TEXT);
		String id = link.replace("http://short.example/q", "");
		new URL(server.url() + "q" + id).openStream().close();

		EstadisticasShort screen = open(QrdLib.createIntent(app, EstadisticasShort.class));
		int row = rows(screen).indexOf("Hosted text | " + link + " | Hosted text");
		String page = statsPage(screen, row);
		assertEquals(server.url() + "qr/stats.php?codigo=" + id + "&clave=" + server.hostedCode(id).key + "&dias=7", page);
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Clicks: 1<"));

		shadowOf(screen.getListView()).performItemClick(row);
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("Statistics and Delete, no Edit", 2, menu.getAdapter().getCount());
		HistoryTest.popupEntry(app, app.getString(R.string.delete));
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.hostedCode(id));
		assertEquals(2, rows(screen).size());
	}
}
