package la.droid.qr.priva;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.droid.lib.DeContacto;
import app.droid.lib.QrdLib;
import la.droid.lib.zxing.BitmapLuminanceSource;

/** The watch app: its lists ask the phone over the data layer, and a tapped code opens ShowQr. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest {
	private Context phone;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		phone = RuntimeEnvironment.getApplication();
		// The watch keeps its open ShowQr in a static field: each test is a new process.
		ShowQr._this = null;
		ShowQr.isRunning = false;
	}

	/** Starts a watch list from its launcher and lets the request and the phone's answer run. */
	private Activity launch(Class<? extends Activity> list) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(phone, list.getName());
		Activity activity = Robolectric.buildActivity(list, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static String row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.wearable_list);
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static String decode(Activity showQr) throws Exception {
		ViewPager pager = (ViewPager) showQr.findViewById(R.id.view_pager);
		Bitmap bitmap = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ImageView) {
				bitmap = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap();
			}
		}
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new BitmapLuminanceSource(bitmap)))).getText();
	}

	@Test
	public void historyListShowsPhoneHistoryAndTappedCodeOpensItsQr() throws Exception {
		String url = "http://example.com/a/long/address/that/the/history/shortens/when/it/shows/it";
		QrdLib.recordHistory(phone, url, url, true, "QR_CODE", 1000);
		QrdLib.recordHistory(phone, "Hello watch", "Hello watch", true, "QR_CODE", 2000);

		Activity list = launch(QrCodesList.class);
		assertEquals(2, ((ListView) list.findViewById(R.id.wearable_list)).getCount());
		assertEquals(url, row(list, 0));
		assertEquals("Hello watch", row(list, 1));

		ListView view = (ListView) list.findViewById(R.id.wearable_list);
		shadowOf(view).populateItems();
		shadowOf(view).performItemClick(0);
		Intent show = shadowOf(list).getNextStartedActivity();
		Activity showQr = Robolectric.buildActivity(ShowQr.class, show).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(url, decode(showQr));
	}

	@Test
	public void bizCardListShowsPhoneCard() {
		phone.getSharedPreferences(QrdLib.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(DeContacto.BIZ_CARD_KEY, "MECARD:N:Smith,John;TEL:5551234;;")
				.putString(DeContacto.BIZ_CARD_KEY + 2, "MECARD:N:Doe,Jane;EMAIL:jane@example.com;;").commit();

		Activity list = launch(QrBizCardList.class);
		assertEquals(2, ((ListView) list.findViewById(R.id.wearable_list)).getCount());
		assertEquals(true, row(list, 0).contains("John Smith"));
		assertEquals(true, row(list, 1).contains("jane@example.com"));
	}

	/** A code the phone shows (scanned, created, a business card) goes to the watch, which opens it in ShowQr. */
	@Test
	public void codesShownOnThePhoneOpenOnTheWatch() throws Exception {
		Intent scanned = QrdLib.createIntent(phone, LeerQr.class).putExtra(LeerQr.DATA_READ_KEY, "Scanned text")
				.putExtra(LeerQr.CODE_TYPE_KEY, "QR_CODE");
		Robolectric.buildActivity(LeerQr.class, scanned).setup();
		assertEquals("Scanned text, page 1", shownOnWatch());

		TextoLibre form = CreateCodeTest.open(TextoLibre.class);
		CreateCodeTest.type(form, R.id.text_edit, "Created text");
		form.findViewById(R.id.generate_but).performClick();
		CreateCodeTest.codeScreen(form);
		assertEquals("Created text, page 0", shownOnWatch());

		String card = "MECARD:N:Smith,John;TEL:5551234;;";
		phone.getSharedPreferences(QrdLib.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(DeContacto.BIZ_CARD_KEY, card).commit();
		Robolectric.buildActivity(ShowQrBizCard.class, QrdLib.createIntent(phone, ShowQrBizCard.class)).setup();
		assertEquals(card + ", page 0", shownOnWatch());
	}

	/** Lets the data layer deliver what the phone posted, and gives what the watch's ShowQr was opened with. */
	private static String shownOnWatch() {
		ShadowLooper.idleMainLooper();
		Intent show;
		do {
			show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!ShowQr.ACTION.equals(show.getAction()));
		return show.getStringExtra(ShowQr.PARAM_CONTENT) + ", page " + show.getIntExtra(ShowQr.PARAM_PAGE, -1);
	}

	@Test
	public void emptyHistoryClosesTheListAndASingleCodeOpensAtOnce() {
		Activity empty = launch(QrCodesList.class);
		assertEquals(phone.getString(R.string.history_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(true, empty.isFinishing());

		QrdLib.recordHistory(phone, "Only one", "Only one", true, "QR_CODE", 3000);
		Activity single = launch(QrCodesList.class);
		assertEquals(true, single.isFinishing());
		Intent show = shadowOf(single).getNextStartedActivity();
		assertEquals("Only one", show.getStringExtra(ShowQr.PARAM_CONTENT));
		assertEquals("la.droid.qr.priva.ShowQr",
				phone.getPackageManager().resolveActivity(show, 0).activityInfo.name);
	}
}
