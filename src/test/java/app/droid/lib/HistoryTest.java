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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.model.HistoryItem;
import la.droid.lib.provider.HistoryProvider;

/** The scan history: what QrdLib stores shows in Historial, whose row menu and panel change it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private Application app;
	private int time = 1700000000;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The sort order is a static the app keeps for its process; each test is a new process.
		HistoryItem.sortField = 0;
		Historial.savedHistory = null;
	}

	private void scan(String content) {
		QrdLib.recordHistoryWithBarcode(app, content, content, true, "QR_CODE", null, time++);
	}

	/** The More screen (the menu key's Options) and its History button. */
	static ActivityController<? extends Historial> openHistory(Application app) {
		android.app.Activity more = Robolectric.buildActivity(la.droid.qr.priva.Options.class,
				QrdLib.createIntent(app, Options.class)).setup().get();
		String label = app.getString(R.string.menu_history);
		for (int id : new int[] { R.id.mmr_more_option1, R.id.mmr_more_option2, R.id.mmr_more_option3,
				R.id.mmr_more_option4, R.id.mmr_more_option5, R.id.mmr_more_option6 }) {
			View button = more.findViewById(id);
			if (label.equals(((TextView) button.findViewById(R.id.mmr_more_item_label)).getText().toString())) {
				button.performClick();
			}
		}
		return open(shadowOf(more).getNextStartedActivity());
	}

	static ActivityController<? extends Historial> open(Intent intent) {
		assertEquals("la.droid.qr.priva.Historial", intent.getComponent().getClassName());
		ActivityController<? extends Historial> history = Robolectric.buildActivity(la.droid.qr.priva.Historial.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return history;
	}

	/** The labels of the rows, section headers in brackets. */
	static List<String> rows(Historial history) {
		ListView list = history.getListView();
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewHolder row = (ViewHolder) list.getChildAt(i).getTag();
			rows.add(row.item == null ? "[" + row.text.getText() + "]" : row.header.getText().toString());
		}
		return rows;
	}

	/** Taps the row with this label and, in the popup menu it opens, the entry with this title. */
	private void rowMenu(Historial history, String label, String entry) {
		ListView list = history.getListView();
		shadowOf(list).performItemClick(rows(history).indexOf(label));
		popupEntry(app, entry);
	}

	/** Taps the entry with this title in the popup menu shown last. */
	static void popupEntry(Application app, String entry) {
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (entry.equals(menu.getAdapter().getItem(i).toString())) {
				shadowOf(menu).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(entry + " not in the menu");
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void savedScanShowsInTheList() {
		scan("http://example.com/a");
		Historial history = openHistory(app).get();

		assertEquals("1 " + app.getString(R.string.record), ((TextView) history.findViewById(IdRes.tvRecordCount)).getText().toString());
		ListView list = history.getListView();
		assertEquals(2, list.getCount());
		ViewHolder row = (ViewHolder) list.getChildAt(1).getTag();
		assertEquals("http://example.com/a", row.header.getText().toString());
		assertEquals(app.getString(R.string.title_uri), row.text.getText().toString());
	}

	@Test
	public void noteRenamesTheRecord() {
		scan("BEGIN:VEVENT");
		scan("some text");
		Historial history = openHistory(app).get();

		rowMenu(history, "some text", app.getString(R.string.history_menu_note));
		((EditText) dialog().findViewById(IdRes.labelText)).setText("Groceries");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(rows(history).contains("Groceries"));
		assertEquals("Groceries", QrdLib.getHistory(app, "some text").get(0).label);
	}

	@Test
	public void shownRecordIsKeptWhenTheHistoryIsCleared() {
		scan("keep me");
		scan("drop me");
		Historial history = openHistory(app).get();

		rowMenu(history, "keep me", app.getString(R.string.showRecord));
		assertTrue(QrdLib.getHistory(app, "keep me").get(0).visible);
		history.pagerAdapter.historyPage.findViewById(ViewIds.delete_button).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<String> rows = rows(history);
		assertTrue(rows.contains("keep me"));
		assertFalse(rows.contains("drop me"));
		assertEquals(1, QrdLib.getHistory(app, null).size());
	}

	@Test
	public void deletedRecordLeavesTheListAndTheStore() {
		scan("only one");
		Historial history = openHistory(app).get();

		rowMenu(history, "only one", app.getString(R.string.delete));

		assertEquals(View.VISIBLE, history.findViewById(IdRes.layoutEmpty).getVisibility());
		assertEquals(0, QrdLib.getHistory(app, null).size());
	}

	@Test
	public void sortByNameGroupsUnderFirstLetters() {
		scan("banana");
		scan("apple");
		scan("avocado");
		Historial history = openHistory(app).get();

		history.pagerAdapter.historyPage.findViewById(ViewIds.sort_button).performClick();
		shadowOf(dialog()).clickOnItem(1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("[A]", "apple", "avocado", "[B]", "banana"), rows(history));
		assertEquals(2, history.prefs.getInt(Historial.sortCriteriaKey, -1));
	}

	@Test
	public void searchOpensTheMatchingRecords() {
		scan("http://example.com/cats");
		scan("http://example.com/dogs");
		Historial history = openHistory(app).get();

		EditText search = history.pagerAdapter.searchField;
		search.setText("dogs");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Historial found = open(shadowOf(history).getNextStartedActivity()).get();

		assertEquals("'dogs'", ((TextView) found.findViewById(IdRes.tvTitle)).getText().toString());
		assertEquals(List.of("[2023-11-14]", "http://example.com/dogs"), rows(found));
	}

	/** Past 250 records the oldest unlocked ones go, and the newest 250 stay. */
	@Test
	public void historyKeepsTheNewest250Records() {
		for (int i = 0; i <= 250; i++) {
			scan("code " + i);
		}
		Historial history = openHistory(app).get();

		assertEquals("250 " + app.getString(R.string.records), ((TextView) history.findViewById(IdRes.tvRecordCount)).getText().toString());
		assertTrue(QrdLib.getHistory(app, "code 0").isEmpty());
		assertEquals(1, QrdLib.getHistory(app, "code 250").size());
	}

	@Test
	public void providerAnswersNoCallerWithoutTheMakersSignature() {
		scan("secret");
		assertNull(app.getContentResolver().query(HistoryProvider.CONTENT_URI, null, null, null, null));
	}
}
