package la.droid.qr.priva;

import static la.droid.qr.priva.NavigationMenusTest.start;
import static la.droid.qr.priva.NavigationMenusTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.QrdLib;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.UserFormatter;
import la.droid.lib.gcm.GcmUtil;
import web.WebServer;

/** The newer screens: tips, the welcome tour, scanning for another app, the paid feature, the contact form and the user messages. */
@RunWith(RobolectricTestRunner.class)
public class LibScreensTest {
	@Rule
	public final WebServer server = new WebServer();

	private final Context app = RuntimeEnvironment.getApplication();

	static List<TextView> texts(View view, List<TextView> found) {
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	static TextView text(View root, String shown) {
		for (TextView t : texts(root, new ArrayList<TextView>())) {
			if (t.getText().toString().equals(shown)) {
				return t;
			}
		}
		throw new AssertionError("\"" + shown + "\" not shown");
	}

	/** Tips: a tip's link opens the screen it names; the tour link opens the welcome tour. */
	@Test
	public void tipsLinksOpenTheirScreens() throws Exception {
		Activity tips = start(QrdLib.createIntent(app, la.droid.lib.TipsTricks.class));
		View pager = tips.findViewById(R.id.vp_tips);
		text(pager, "Share codes");
		text(pager, "More").performClick();
		assertEquals(".MenuMore", target(tips));
		tips.findViewById(R.id.txt_story_board).performClick();
		assertEquals(".StoryBoard", target(tips));
	}

	/** Welcome tour: a story's button opens its part of the app; leaving the tour the first time opens the scanner. */
	@Test
	public void tourOpensStoriesAndThenTheScanner() throws Exception {
		Activity tour = start(QrdLib.createIntent(app, la.droid.lib.StoryBoard.class));
		View pager = tour.findViewById(R.id.view_pager);
		text(pager, "Create QR codes");
		text(pager, tour.getString(R.string.create_qr_codes_go)).performClick();
		assertEquals(".MenuCreate", target(tour));

		tour = start(QrdLib.createIntent(app, la.droid.lib.StoryBoard.class));
		tour.findViewById(R.id.btn_get_started).performClick();
		assertTrue(tour.isFinishing());
		assertEquals(".DeCamara", target(tour));
	}

	/** Another app asks for a scan (SCAN): the code the camera sees goes back to it as the result. */
	@Test
	public void scanRequestReturnsTheCode() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").setPackage(app.getPackageName());
		la.droid.lib.ZXingScan scanner = (la.droid.lib.ZXingScan) start(NavigationMenusTest.resolve(scan));
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());

		Camera camera = scanner.getCameraManager().camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "https://example.com/item/42"));
		for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("https://example.com/item/42", result.getStringExtra("SCAN_RESULT"));
		assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
	}

	/** A camera frame (NV21) showing the code in its middle on white. */
	static byte[] frame(int width, int height, String contents) throws Exception {
		int side = Math.min(width, height) / 3;
		BitMatrix code = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, side, side);
		byte[] nv21 = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 0xff);
		int left = (width - side) / 2, top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				nv21[(top + y) * width + left + x] = code.get(x, y) ? 0 : (byte) 0xff;
			}
		}
		java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
		return nv21;
	}

	/** A forged licence answer unlocks nothing: the paid feature still asks to buy, and "later" leaves it locked. */
	@Test
	public void paidFeatureStaysLocked() throws Exception {
		app.sendBroadcast(new Intent().setClassName(app.getPackageName(), "la.droid.lib.LicenseBroadcastReceiver")
				.putExtra("response", "forged-1-" + System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE).getBoolean(QrdLib.LICENSE_CHECKED, false));
		assertNull(app.getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE).getString(QrdLib.LICENSE_RESPONSE, null));
		assertFalse(QrdLib.donator);

		Activity paid = start(QrdLib.createIntent(app, la.droid.lib.PaidFeature.class));
		assertFalse(paid.isFinishing());
		assertEquals("This feature is part of the paid version. Would you like to get it?",
				((TextView) paid.findViewById(R.id.txt_message)).getText().toString());
		paid.findViewById(R.id.txt_donate).performClick();
		assertEquals("market://details?id=la.droid.qrdonate", shadowOf(paid).getNextStartedActivity().getDataString());
		paid.findViewById(R.id.txt_later).performClick();
		assertTrue(paid.isFinishing());
		assertFalse(shadowOf(paid).getResultIntent() != null && shadowOf(paid).getResultIntent().hasExtra("la.droid.donator"));
	}

	/** Contact form from the inbox: the stars chosen are named; an empty message is not sent. */
	@Test
	public void contactFormNeedsAMessage() throws Exception {
		Intent intent = QrdLib.createIntent(app, la.droid.lib.InboxRate.class).putExtra("la.droid.qr.InboxRate.destination", -2);
		Activity form = start(intent);
		assertEquals("Contact us", ((TextView) form.findViewById(R.id.txt_titlebar)).getText().toString());
		((RatingBar) form.findViewById(R.id.rate_bar)).setRating(5);
		assertEquals("Excellent", ((TextView) form.findViewById(R.id.txt_rate)).getText().toString());
		form.findViewById(R.id.btn_send).performClick();
		assertEquals("Please type a message.", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(ViewIds.toastText)).getText().toString());
		assertFalse(form.isFinishing());
		assertTrue(la.droid.lib.InboxUtil.getMessages(app, -2).isEmpty());
	}

	/** The first row the list screen shows. */
	private static String firstRow(Activity screen) {
		ShadowLooper.idleMainLooper();
		ListView list = ((ListActivity) screen).getListView();
		shadowOf(list).populateItems();
		return texts(list.getChildAt(0), new ArrayList<TextView>()).get(0).getText().toString();
	}

	/** User messages, their screens started by name: sending to another device registers this one; that device's reply is fetched. */
	@Test
	public void messageToAnotherDeviceIsSentAndItsReplyFetched() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		int other = server.register();
		Activity form = start(new Intent(app, la.droid.lib.InboxRate.class).putExtra("la.droid.qr.InboxRate.destination", other));
		((EditText) form.findViewById(R.id.txt_message)).setText("Hello there");
		form.findViewById(R.id.btn_send).performClick();
		// Sent on a thread of its own
		for (int i = 0; i < 200 && server.messagesTo(other).isEmpty(); i++) {
			Thread.sleep(25);
		}
		WebServer.Message sent = server.messagesTo(other).get(0);
		assertEquals("Hello there", sent.text());
		assertTrue(server.device(sent.author).registration.containsKey("push"));

		server.send(other, sent.author, "Hi, got it");
		assertEquals(app.getString(R.string.user_x, UserFormatter.format(other)), firstRow(start(new Intent(app, la.droid.lib.InboxAuthors.class))));
		assertEquals("Hi, got it", firstRow(start(new Intent(app, la.droid.lib.Inbox.class).putExtra("la.droid.qr.Inbox.author", other))));

		// Without a stored last id, the newest message kept gives it again
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().remove("la.droid.qr.Inbox.last_id").commit();
		server.send(other, sent.author, "See you");
		start(new Intent(app, la.droid.lib.InboxAuthors.class));
		ShadowLooper.idleMainLooper();
		// The message sent and both replies, each once
		assertEquals(3, la.droid.lib.InboxUtil.getMessages(app, other).size());
	}
	/** The lock of a user blocked earlier: a tap unblocks them, and the lock no longer shows them blocked. */
	@Test
	public void blockedUserUnblockedFromTheLockShowsTheUnblockedLock() throws Exception {
		new GcmUtil(app).setUserLock(7, true);
		Activity inbox = start(new Intent(app, la.droid.lib.Inbox.class).putExtra("la.droid.qr.Inbox.author", 7));
		ImageView lock = (ImageView) inbox.findViewById(R.id.img_lock);
		lock.performClick();
		assertFalse(new GcmUtil(app).isUserLocked(7));
		assertEquals(android.R.drawable.ic_lock_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
	}
}
