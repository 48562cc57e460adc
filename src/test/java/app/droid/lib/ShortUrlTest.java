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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The user's short URLs: QrdLib's store, their list (EstadisticasShort) and one's statistics page. */
@RunWith(RobolectricTestRunner.class)
public class ShortUrlTest {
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
		assertTrue(rows.contains("http://example.org/img.png | http://zz9.short.example | http://example.org/img.png"));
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

	/** The statistics page comes from the short URL server, which has no stand-in: its request and its failure. */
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
}
