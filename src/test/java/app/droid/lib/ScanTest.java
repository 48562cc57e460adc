package app.droid.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import la.droid.lib.comun.WearHelper;
import web.WebServer;

/** Scanning with the camera and from images, and the result screen's text, action and history row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
	private static final String URL = "http://example.com/menu";
	@Rule
	public final WebServer server = new WebServer();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static BitMatrix code(String text, int size) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
	}

	/** The camera screen as Menu opens it, with its preview surface created (the camera opens). */
	private DeCamara openCamera() {
		DeCamara camera = Robolectric.buildActivity(DeCamara.class, QrdLib.createIntent(app, DeCamara.class)).setup().get();
		camera.surfaceCreated(((SurfaceView) camera.findViewById(IdRes.cameraPreview)).getHolder());
		return camera;
	}

	private DeCamara scanWithCamera(String text) throws Exception {
		DeCamara camera = openCamera();
		feedFrame(camera, text);
		return camera;
	}

	/** The camera hands the screen a preview frame that holds the code. */
	private static void feedFrame(DeCamara camera, String text) throws Exception {
		shadowOf(camera.camera.device).invokePreviewCallback(frame(text));
		ShadowLooper.idleMainLooper();
	}

	/** An NV21 preview frame (640x480, the camera's preview size): white, the code amid its luminance. */
	private static byte[] frame(String text) throws Exception {
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 0xff);
		BitMatrix matrix = code(text, 200);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					frame[(y + 140) * 640 + x + 220] = 0;
				}
			}
		}
		return frame;
	}

	@Test
	public void cameraFrameWithCodeOpensResultScreen() throws Exception {
		DeCamara camera = scanWithCamera(URL);
		Intent next = shadowOf(camera).getNextStartedActivity();
		assertNotNull(next);
		assertEquals("la.droid.qr.priva.LeerQr", next.getComponent().getClassName());
		assertEquals(URL, next.getStringExtra(LeerQr.DATA_READ_KEY));
		assertEquals("QR_CODE", next.getStringExtra(LeerQr.CODE_TYPE_KEY));
	}

	@Test
	public void torchButtonLightsAndDimsTheFlash() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		DeCamara camera = openCamera();
		Camera device = camera.camera.device;
		Camera.Parameters parameters = device.getParameters();
		parameters.set("flash-mode-values", "off,torch");
		device.setParameters(parameters);
		assertEquals(View.VISIBLE, camera.findViewById(IdRes.cameraFlash).getVisibility());
		camera.findViewById(IdRes.cameraTorch).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getParameters().getFlashMode());
		camera.findViewById(IdRes.cameraTorch).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, device.getParameters().getFlashMode());
	}

	@Test
	public void switchButtonOpensTheFrontCameraAndKeepsTheChoice() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		DeCamara camera = openCamera();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		camera.findViewById(IdRes.cameraToggle).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(app.getSharedPreferences(QrdLib.prefsName, 0).getBoolean(DeCamara.PREF_SECONDARY_CAMERA, false));
	}

	@Test
	public void helpButtonOpensTheOverlayHidingMissingButtons() {
		DeCamara camera = openCamera();
		camera.findViewById(IdRes.cameraHelp).performClick();
		Intent help = shadowOf(camera).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.OverlayHelp", help.getComponent().getClassName());
		// No flash nor autofocus on this device: their help is hidden.
		assertArrayEquals(new int[] { IdRes.bP, IdRes.ba, IdRes.bj, IdRes.ch, IdRes.bb, IdRes.bk },
				help.getIntArrayExtra(OverlayHelp.hideKey));
		OverlayHelp overlay = Robolectric.buildActivity(OverlayHelp.class, help).setup().get();
		assertEquals(View.GONE, overlay.findViewById(IdRes.bP).getVisibility());
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.help_overlay_drawer_help1).getVisibility());
	}

	@Test
	public void batchScanSavesEachCodeAndScansOn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_batch_scan", true).commit();
		DeCamara camera = scanWithCamera(URL);
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastText);
		assertEquals(app.getString(Strings.title_uri), toast.getText().toString());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		feedFrame(camera, "TEL:+15551234");
		assertNull(shadowOf(camera).getNextStartedActivity());
		try (Cursor rows = HistoryDbHelper.getInstance(app).getReadableDatabase().query("historia",
				new String[] { "contenido" }, null, null, null, null, "contenido")) {
			assertEquals(2, rows.getCount());
			rows.moveToFirst();
			assertEquals("TEL%3A%2B15551234", rows.getString(0));
			rows.moveToNext();
			assertEquals(URLEncoder.encode(URL, "UTF-8"), rows.getString(0));
		}
	}

	@Test
	public void scanRequestOfAnotherAppIsAnsweredWithTheCode() throws Exception {
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").setPackage(app.getPackageName());
		ResolveInfo target = app.getPackageManager().resolveActivity(scan, 0);
		la.droid.lib.ZXingScan screen = Robolectric.buildActivity(
				Class.forName(target.activityInfo.name).asSubclass(la.droid.lib.ZXingScan.class), scan).setup().get();
		screen.surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
		shadowOf(screen.getCameraManager().camera).invokePreviewCallback(frame(URL));
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(URL, shadowOf(screen).getResultIntent().getStringExtra("SCAN_RESULT"));
		assertEquals("QR_CODE", shadowOf(screen).getResultIntent().getStringExtra("SCAN_RESULT_FORMAT"));
	}

	/** The result screen as the camera screen opens it for a code it read. */
	private LeerQr resultOfCameraScan(String text) throws Exception {
		DeCamara camera = scanWithCamera(text);
		LeerQr result = Robolectric.buildActivity(LeerQr.class, shadowOf(camera).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return result;
	}

	private String text(LeerQr screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void resultScreenShowsTextAndTypeAndSavesHistoryRow() throws Exception {
		LeerQr result = resultOfCameraScan(URL);
		assertEquals(URL, text(result, IdRes.linkContent));
		assertEquals(app.getString(Strings.title_uri), text(result, IdRes.resultTitle));
		try (Cursor row = HistoryDbHelper.getInstance(app).getReadableDatabase().query("historia",
				new String[] { "contenido", "tipo", "barcode" }, null, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(URLEncoder.encode(URL, "UTF-8"), row.getString(0));
			assertEquals("I", row.getString(1));
			assertEquals("QR_CODE", row.getString(2));
			assertEquals(1, row.getCount());
		}
	}

	@Test
	public void urlResultActionOpensTheAddress() throws Exception {
		LeerQr result = resultOfCameraScan(URL);
		((ViewGroup) result.findViewById(IdRes.actionsRow1)).getChildAt(0).performClick();
		Intent view = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(URL, view.getDataString());
	}

	/** With the URL check on, an address the server lists asks before it opens; another opens at once. */
	@Test
	public void urlCheckWarnsOnAListedAddressOnly() throws Exception {
		// Scans not pushed to the watch, whose screen would be the only thing started.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_gsb", true)
				.putBoolean("pref_wear_actions" + WearHelper.ACTION.SCAN.code, false).commit();
		server.listThreat("http://example.com/bad");
		LeerQr listed = pressFirstAction("http://example.com/bad");
		assertEquals(app.getString(Strings.message_open_warning, "http://example.com/bad"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(listed).getNextStartedActivity());
		assertEquals(URL, shadowOf(pressFirstAction(URL)).getNextStartedActivity().getDataString());
	}

	/** The result screen as the camera opens it for the text, its first action pressed. */
	private LeerQr pressFirstAction(String text) {
		Intent intent = QrdLib.createIntent(app, LeerQr.class).putExtra(LeerQr.DATA_READ_KEY, text)
				.putExtra(LeerQr.CODE_TYPE_KEY, "QR_CODE").putExtra(LeerQr.BUTTON_SCAN_KEY, 1);
		LeerQr result = Robolectric.buildActivity(LeerQr.class, intent).setup().get();
		((ViewGroup) result.findViewById(IdRes.actionsRow1)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		return result;
	}

	@Test
	public void eachResultTypesActionStartsWhatItsHandlerSays() throws Exception {
		Intent contact = shadowOf(pressFirstAction("MECARD:N:Doe,Jane;TEL:5551234;EMAIL:jane@example.com;;"))
				.getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals("Jane Doe", contact.getStringExtra("name"));
		assertEquals("5551234", contact.getStringExtra("phone"));
		assertEquals("jane@example.com", contact.getStringExtra("email"));

		Intent mail = shadowOf(pressFirstAction("mailto:jane@example.com")).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("jane@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Intent dial = shadowOf(pressFirstAction("tel:5551234")).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());

		Intent map = shadowOf(pressFirstAction("geo:40.5,-74.25")).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.Mapa", map.getComponent().getClassName());
		assertEquals("40.5", map.getStringExtra(Mapa.EXTRA_LATITUDE));
		assertEquals("-74.25", map.getStringExtra(Mapa.EXTRA_LONGITUDE));

		pressFirstAction("WIFI:S:Home;T:WPA;P:secret;;");
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		assertEquals("\"Home\"", wifi.getConfiguredNetworks().get(0).SSID);
		assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
	}

	/** A PNG of the code, as a gallery or a browser keeps it. */
	private static byte[] png(String text) throws Exception {
		BitMatrix matrix = code(text, 300);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void sharedImageIsDecodedAndShown() throws Exception {
		File image = new File(app.getCacheDir(), "shared.png");
		Files.write(image.toPath(), png(URL));
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(app.getPackageName())
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
		assertEquals("la.droid.qr.priva.LeerQr", target.activityInfo.name);
		LeerQr result = Robolectric.buildActivity(LeerQr.class, send).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(URL, text(result, IdRes.linkContent));
		assertEquals(app.getString(Strings.title_uri), text(result, IdRes.resultTitle));
	}

	@Test
	public void imageAtTypedAddressIsDecodedAndShown() throws Exception {
		byte[] png = png("WIFI:S:Home;T:WPA;P:secret;;");
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/code.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		web.start();
		try {
			LeerImagenUrl screen = Robolectric.buildActivity(LeerImagenUrl.class,
					QrdLib.createIntent(app, LeerImagenUrl.class)).setup().get();
			((EditText) screen.findViewById(IdRes.urlInput))
					.setText("http://127.0.0.1:" + web.getAddress().getPort() + "/code.png");
			screen.findViewById(IdRes.actionButton).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals("la.droid.qr.priva.LeerQr", next.getComponent().getClassName());
			LeerQr result = Robolectric.buildActivity(LeerQr.class, next).setup().get();
			ShadowLooper.idleMainLooper();
			assertEquals(app.getString(Strings.title_wifi), text(result, IdRes.resultTitle));
			assertTrue(text(result, IdRes.plainContent).contains("Home"));
		} finally {
			web.stop(0);
		}
	}

	@Test
	public void decodeRequestOfAnotherAppIsAnsweredWithTheText() throws Exception {
		File image = new File(app.getCacheDir(), "asked.png");
		Files.write(image.toPath(), png(URL));
		Intent decode = new Intent("la.droid.qr.decode").putExtra("la.droid.qr.image", Uri.fromFile(image).toString());
		LeerQr screen = Robolectric.buildActivity(LeerQr.class, decode).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(URL, shadowOf(screen).getResultIntent().getStringExtra("la.droid.qr.result"));
	}
}
