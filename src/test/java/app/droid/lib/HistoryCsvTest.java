package app.droid.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The history's CSV export, shaped by the CSV settings screen (CustomCsv). */
@RunWith(RobolectricTestRunner.class)
public class HistoryCsvTest {

	/** A touch on the drag handle of the row. */
	private static void touch(View list, int action, View row) {
		View handle = row.findViewById(IdRes.dragHandle);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, handle.getLeft() + 1, row.getTop() + handle.getTop() + 1, 0));
	}

	/** The column names the settings list shows, top down. */
	private static List<String> names(ListView columns) {
		shadowOf(columns).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < columns.getChildCount(); i++) {
			names.add(((TextView) columns.getChildAt(i).findViewById(IdRes.eM)).getText().toString());
		}
		return names;
	}

	/** A column dragged down across several rows lands there; the ones between move up one each. */
	@Test
	public void columnDraggedAcrossRowsMovesTheOnesBetween() {
		CustomCsv csv = Robolectric.buildActivity(la.droid.qr.priva.CustomCsv.class,
				QrdLib.createIntent(RuntimeEnvironment.getApplication(), CustomCsv.class)).setup().get();
		ListView columns = csv.getListView();
		List<String> before = names(columns);
		touch(columns, MotionEvent.ACTION_DOWN, columns.getChildAt(0));
		touch(columns, MotionEvent.ACTION_UP, columns.getChildAt(3));
		assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(3), before.get(0)), names(columns).subList(0, 4));
	}

	@Test
	public void settingsShapeTheExportedFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		QrdLib.recordHistoryWithBarcode(app, "plain", "plain", true, "QR_CODE", null, 1700000000);
		QrdLib.recordHistoryWithBarcode(app, "a;b\nc", "a;b\nc", true, "QR_CODE", null, 1700000001);
		ActivityController<? extends Historial> history = HistoryTest.openHistory(app);
		View panel = history.get().pagerAdapter.historyPage;

		// The export dialog's other button opens the CSV settings
		panel.findViewById(ViewIds.export_button).performClick();
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ActivityController<? extends CustomCsv> settings = Robolectric.buildActivity(la.droid.qr.priva.CustomCsv.class,
				shadowOf(history.get()).getNextStartedActivity()).setup();
		CustomCsv csv = settings.get();
		ListView columns = csv.getListView();
		shadowOf(columns).populateItems();
		// Only Content and Name, Name dragged above Content and renamed; ';', no forced quotes, no newlines
		for (int i : new int[] { 0, 3, 4, 5, 6 }) {
			((CheckBox) columns.getChildAt(i).findViewById(IdRes.ay)).performClick();
		}
		touch(columns, MotionEvent.ACTION_DOWN, columns.getChildAt(2));
		touch(columns, MotionEvent.ACTION_UP, columns.getChildAt(1));
		shadowOf(columns).populateItems();
		columns.getChildAt(1).findViewById(IdRes.hF).performClick();
		((EditText) HistoryTest.dialog().findViewById(IdRes.dG)).setText("Label");
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		csv.separatorSpinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) csv.findViewById(IdRes.quote)).performClick();
		((CheckBox) csv.findViewById(IdRes.removeNewlines)).performClick();
		settings.pause().stop().destroy();
		history.restart().resume();

		panel.findViewById(ViewIds.export_button).performClick();
		((EditText) HistoryTest.dialog().findViewById(IdRes.etInput)).setText("mine");
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File file = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.exportFolder) + "/mine.csv");
		assertEquals("Label;CONTENT;\r\n\"a;b\\nc\";\"a;b\\nc\";\r\nplain;plain;\r\n",
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
