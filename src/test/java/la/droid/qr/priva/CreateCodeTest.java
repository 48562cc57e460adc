package la.droid.qr.priva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;

import app.droid.lib.DeCamara;
import app.droid.lib.QrdLib;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.zxing.BitmapLuminanceSource;
import web.WebServer;

/** The create forms, each started as MenuCreate starts it, and the code screen they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCodeTest {
	@Rule
	public final WebServer server = new WebServer();

	private static final Hashtable<DecodeHintType, Object> PURE = new Hashtable<>();
	static {
		PURE.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
	}

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static <T extends Activity> T open(Class<T> screen) {
		Intent intent = QrdLib.createIntent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
		return start(intent, screen);
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The code screen the form opens, its code drawn. */
	static MostrarQr codeScreen(Activity form) {
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.MostrarQr", next.getComponent().getClassName());
		MostrarQr show = start(next, MostrarQr.class);
		ShadowLooper.idleMainLooper();
		return show;
	}

	/** Follows the intent the form starts to the code screen and decodes the code it shows. */
	static String shownCode(Activity form) throws Exception {
		return shownCode(codeScreen(form));
	}

	static String shownCode(MostrarQr show) throws Exception {
		ImageView image = (ImageView) show.findViewById(ViewIds.bX);
		return decode(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	static String decode(Bitmap bitmap) throws Exception {
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))), PURE).getText();
	}

	public static MostrarQr textCode(String text) {
		TextoLibre form = open(TextoLibre.class);
		type(form, R.id.text_edit, text);
		form.findViewById(R.id.generate_but).performClick();
		return codeScreen(form);
	}

	@Test
	public void freeTextShowsItsCode() throws Exception {
		assertEquals("Hello, world", shownCode(textCode("Hello, world")));
	}

	/** A browser's link that carries the text in "q" and no extras shows the code of that text. */
	@Test
	public void browserLinkShowsTheCodeOfItsText() throws Exception {
		Intent link = QrdLib.createIntent(RuntimeEnvironment.getApplication(), MostrarQr.class)
				.setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
				.setData(Uri.parse("http://example.com/create?q=1%2B1%3D2"));
		MostrarQr show = start(link, MostrarQr.class);
		ShadowLooper.idleMainLooper();
		assertEquals("1+1=2", shownCode(show));
	}

	/** MenuCreate's e-mail, SMS and phone entries open Contactos with their flag; here it opens the form at once. */
	static Activity contactsForm(String flag, Class<? extends Activity> form) {
		Intent intent = QrdLib.createIntent(RuntimeEnvironment.getApplication(), Contactos.class);
		intent.putExtra(flag, true);
		intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
		Intent next = shadowOf(start(intent, Contactos.class)).getNextStartedActivity();
		assertEquals(form.getName(), next.getComponent().getClassName());
		return start(next, form);
	}

	static void type(Activity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	@Test
	public void emailFormEncodesAMatmsg() throws Exception {
		Activity form = contactsForm(Contactos.extraMail, Correo.class);
		type(form, R.id.mailText, "ann@example.com");
		type(form, R.id.subjectText, "Hi");
		type(form, R.id.bodyText, "See you at 5:30; bye");
		form.findViewById(R.id.generate).performClick();
		assertEquals("MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you at 5\\:30\\; bye;;", shownCode(form));
	}

	@Test
	public void smsFormEncodesAnSmsto() throws Exception {
		Activity form = contactsForm(Contactos.extraSms, Sms.class);
		type(form, R.id.sms_number, "5551234");
		type(form, R.id.sms_message, "Call me");
		form.findViewById(R.id.sms_send_button).performClick();
		assertEquals("smsto:5551234:Call me", shownCode(form));
	}

	@Test
	public void geoFormEncodesAGeoUri() throws Exception {
		Geo form = open(Geo.class);
		type(form, R.id.latitude, "-33,45");
		type(form, R.id.longitude, "-70.66");
		type(form, R.id.query, "Plaza");
		form.findViewById(R.id.geo_icon).performClick();
		assertEquals("geo:-33.45,-70.66?q=Plaza", shownCode(form));
	}

	/** The location form's map link: a tap on the map places the pin, confirm hands its place back to the form. */
	@Test
	public void geoFormTakesAPlacePickedOnTheMap() throws Exception {
		Geo form = open(Geo.class);
		form.findViewById(R.id.map_link).performClick();
		Intent toMap = shadowOf(form).getNextStartedActivity();
		Mapa map = start(toMap, Mapa.class);
		com.google.android.maps.MapView view = map.findViewById(R.id.mapView);
		int x = view.getWidth() / 2 + 40, y = view.getHeight() / 2 - 30;
		// OK is offered once a place is chosen
		assertEquals(View.GONE, map.findViewById(R.id.confirmButton).getVisibility());
		view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(View.VISIBLE, map.findViewById(R.id.confirmButton).getVisibility());
		map.findViewById(R.id.confirmButton).performClick();

		assertTrue(map.isFinishing());
		com.google.android.maps.GeoPoint picked = view.getProjection().fromPixels(x, y);
		shadowOf(form).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals(String.valueOf(picked.getLatitudeE6() / 1E6), ((EditText) form.findViewById(R.id.latitude)).getText().toString());
		assertEquals(String.valueOf(picked.getLongitudeE6() / 1E6), ((EditText) form.findViewById(R.id.longitude)).getText().toString());
	}

	@Test
	public void wifiFormEncodesTheNetwork() throws Exception {
		WiFi form = open(WiFi.class);
		type(form, R.id.etnetwork, "Home");
		((Spinner) form.findViewById(R.id.security_spinner)).setSelection(0);
		type(form, R.id.etPassword, "p;ss");
		form.findViewById(R.id.generate_but).performClick();
		assertEquals("WIFI:S:Home;T:WPA;P:p\\;ss;;", shownCode(form));
	}

	@Test
	public void sharedVCardBecomesAMecard() throws Exception {
		File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ann.vcf");
		Files.write(card.toPath(), ("BEGIN:VCARD\nVERSION:2.1\nFN:Ann Lee\nTEL;CELL:+1 555 1234\n"
				+ "EMAIL:ann@example.com\nORG:Acme\nURL:http://ann.example\nEND:VCARD\n").getBytes("UTF-8"));
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card));
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name;
		assertEquals("la.droid.qr.priva.DeContacto", screen);
		DeContacto form = start(send, DeContacto.class);
		form.findViewById(R.id.generate_button).performClick();
		assertEquals("MECARD:N:Ann Lee;TEL:+1 555 1234;ORG:Acme;EMAIL:ann@example.com;URL:http://ann.example;;", shownCode(form));
	}

	@Test
	public void urlFormPutsTheChosenSchemeBeforeTheAddress() throws Exception {
		Intent next = shadowOf(open(Favoritos.class)).getNextStartedActivity();
		TextoLibre form = start(next, TextoLibre.class);
		((Spinner) form.findViewById(R.id.header_spinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		type(form, R.id.text_edit, "Example.COM/Page");
		form.findViewById(R.id.generate_but).performClick();
		assertEquals("https://example.com/Page", shownCode(form));
	}

	@Test
	public void pickedApplicationGivesItsMarketLink() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.name = "com.example.notes.Main";
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.applicationInfo = new ApplicationInfo();
		notes.activityInfo.applicationInfo.packageName = "com.example.notes";
		notes.activityInfo.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, notes);

		Applications list = open(Applications.class);
		// Searched by name: the one installed match is listed
		((EditText) list.findViewById(R.id.edit_search)).setText("NOTE");
		list.findViewById(R.id.btn_search).performClick();
		Applications found = start(shadowOf(list).getNextStartedActivity(), Applications.class);
		assertFalse(found.isFinishing());
		assertEquals(1, found.getListView().getAdapter().getCount());

		ListView apps = list.getListView();
		shadowOf(apps).populateItems();
		int position = 0;
		while (!shows(apps.getChildAt(position), "Notes")) {
			position++;
		}
		shadowOf(apps).performItemClick(position);
		TextoLibre form = start(shadowOf(list).getNextStartedActivity(), TextoLibre.class);
		form.findViewById(R.id.generate_but).performClick();
		assertEquals("http://market.android.com/details?id=com.example.notes", shownCode(form));
	}

	@Test
	public void calendarFormEncodesAnAllDayEvent() throws Exception {
		CalendarActivity form = open(CalendarActivity.class);
		type(form, R.id.summaryEdit, "Launch");
		type(form, R.id.locationEdit, "Hall A");
		((CheckBox) form.findViewById(R.id.allDayCheck)).setChecked(true);
		pickDate(form, R.id.startDateText, 2030, 0, 15);
		pickDate(form, R.id.endDateText, 2030, 0, 16);
		form.findViewById(R.id.createButton).performClick();
		assertEquals("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20300115\nDTEND:20300116\nLOCATION:Hall A\nEND:VEVENT", shownCode(form));
	}

	private static void pickDate(Activity form, int field, int year, int month, int day) {
		form.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void imageFormWaitsForTheTermsThenUploadsAndOpensTheTextFormWithTheImagesUrl() throws Exception {
		DeImagen form = open(DeImagen.class);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		File image = new File(form.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		ImageView preview = (ImageView) form.findViewById(R.id.imagePreview);
		assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

		form.findViewById(R.id.actionButton).performClick();
		assertEquals(form.getString(R.string.termsRequired), toastText());
		assertEquals(null, ShadowDialog.getLatestDialog());

		((CheckBox) form.findViewById(R.id.acceptCheck)).setChecked(true);
		form.findViewById(R.id.actionButton).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(form).getNextStartedActivity();
		String url = next.getStringExtra(TextoLibre.dataKey);
		assertTrue(url.startsWith(server.url() + "i/"));
		TextoLibre text = start(next, TextoLibre.class);
		// The scheme spinner holds the scheme
		assertEquals(url.replace("http://", ""), ((EditText) text.findViewById(R.id.text_edit)).getText().toString());
		assertArrayEquals(Files.readAllBytes(new File(form.getCacheDir(), "upload.jpg").toPath()), new URL(url).openStream().readAllBytes());
	}

	@Test
	public void saveWritesTheCodeImageInTheSaveFolder() throws Exception {
		MostrarQr show = textCode("Saved text");
		show.findViewById(ViewIds.H).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		File saved = new File(Environment.getExternalStorageDirectory(), "QRScanner/Saved_text_QR_code.png");
		assertTrue(saved.isFile());
		assertEquals("Saved text", decode(read(saved)));
	}

	@Test
	public void shareSendsTheCodeImage() throws Exception {
		MostrarQr show = textCode("Shared text");
		show.findViewById(ViewIds.w).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickText(menu.getContentView(), show.getString(StringIds2.bf));

		Intent chooser = shadowOf(show).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("Shared text", decode(read(new File(image.getPath()))));
	}

	/** The menu's entry, then the usage notice's OK. */
	public static void confirmedEntry(MostrarQr show, int button) {
		show.findViewById(button).performClick();
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), show.getString(StringIds2.rO));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The code's hosted link: made on the server, shared, then copied without a second upload. */
	@Test
	public void hostedLinkIsSharedAndCopied() throws Exception {
		MostrarQr show = textCode("Hosted text");
		confirmedEntry(show, ViewIds.w);
		Intent send = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String link = send.getStringExtra(Intent.EXTRA_TEXT);
		String id = link.replace("http://short.example/q", "");
		assertEquals("Hosted text", server.hostedCode(id).target);

		confirmedEntry(show, ViewIds.y);
		assertEquals(link, ((ClipboardManager) show.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(null, server.hostedCode(String.valueOf(Integer.parseInt(id) + 1)));
	}

	/** The encrypt button warns first, then asks for the password, its repetition and a hint. */
	private static AlertDialog passwordDialog(MostrarQr show) {
		show.findViewById(ViewIds.Z).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void encodeIntentAnswersWithTheCodeImage() throws Exception {
		Intent encode = new Intent("la.droid.qr.encode").setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("la.droid.qr.code", "From another app").putExtra("la.droid.qr.image", true);
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(encode, 0).activityInfo.name;
		MostrarQr show = start(encode, Class.forName(screen).asSubclass(MostrarQr.class));
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
		String image = shadowOf(show).getResultIntent().getStringExtra("la.droid.qr.result");
		assertEquals("From another app", decode(read(new File(image))));
	}

	@Test
	public void encryptedCodeDecryptsBackWithItsPassword() throws Exception {
		MostrarQr show = textCode("Secret note");
		AlertDialog passwordDialog = passwordDialog(show);
		((EditText) passwordDialog.findViewById(ViewIds.fE)).setText("s3cret");
		((EditText) passwordDialog.findViewById(ViewIds.fF)).setText("s3cret");
		((EditText) passwordDialog.findViewById(ViewIds.gb)).setText("the usual");
		passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		String code = shownCode(show);
		assertTrue(code, code.startsWith("ENC;the usual:"));
		assertEquals("Secret note", crypt("la.droid.qr.decrypt", code, "s3cret").getStringExtra("la.droid.qr.result"));
	}

	@Test
	public void cryptActivityEncryptsAndRefusesAWrongPassword() throws Exception {
		String code = crypt("la.droid.qr.encrypt", "Pin 1234", "pw").getStringExtra("la.droid.qr.result");
		assertTrue(code, code.startsWith("ENC;"));
		assertEquals("Pin 1234", crypt("la.droid.qr.decrypt", code, "pw").getStringExtra("la.droid.qr.result"));
		assertEquals(null, crypt("la.droid.qr.decrypt", code, "wrong"));
	}

	/** What another app gets from CryptActivity: the result intent, null when cancelled. */
	private static Intent crypt(String action, String code, String password) throws Exception {
		Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("la.droid.qr.code", code).putExtra("la.droid.qr.password", password);
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity crypt = start(intent, Class.forName(screen).asSubclass(Activity.class));
		assertTrue(crypt.isFinishing());
		return shadowOf(crypt).getResultCode() == Activity.RESULT_OK ? shadowOf(crypt).getResultIntent() : null;
	}

	@Test
	public void formsRefuseIncompleteInputAndOpenNoCode() throws Exception {
		TextoLibre text = open(TextoLibre.class);
		type(text, R.id.text_edit, "  ");
		refused(text, R.id.generate_but, R.string.error_no_data);

		Activity mail = contactsForm(Contactos.extraMail, Correo.class);
		type(mail, R.id.mailText, "ann@");
		refused(mail, R.id.generate, R.string.invalidMail);

		Geo geo = open(Geo.class);
		type(geo, R.id.latitude, "-33.45");
		refused(geo, R.id.geo_icon, R.string.empty_coordinates);

		WiFi wifi = open(WiFi.class);
		type(wifi, R.id.etnetwork, "Home");
		((Spinner) wifi.findViewById(R.id.security_spinner)).setSelection(0);
		refused(wifi, R.id.generate_but, R.string.error_required);
	}

	private static void refused(Activity form, int button, int message) {
		form.findViewById(button).performClick();
		assertEquals(form.getString(message), toastText());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void withoutStorageSaveIsRefusedAndShareSendsNoImage() throws Exception {
		MostrarQr show = textCode("No card");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		show.findViewById(ViewIds.H).performClick();
		assertEquals(show.getString(R.string.eo), toastText());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		show.findViewById(ViewIds.w).performClick();
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), show.getString(StringIds2.bf));
		Intent send = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals(null, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void encryptionAsksAgainWhenThePasswordsDiffer() throws Exception {
		MostrarQr show = textCode("Secret note");
		AlertDialog passwordDialog = passwordDialog(show);
		((EditText) passwordDialog.findViewById(ViewIds.fE)).setText("s3cret");
		((EditText) passwordDialog.findViewById(ViewIds.fF)).setText("secret");
		passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(show.getString(R.string.passwordMismatch), toastText());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != passwordDialog);
		assertEquals("Secret note", shownCode(show));
	}

	static Bitmap read(File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** The app's toasts show their text in a view of their own. */
	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastText)).getText().toString();
	}

	static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	static void clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View row = view;
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			row.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
