package la.droid.qr.priva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Hashtable;

import app.droid.lib.DeCamara;
import app.droid.lib.QrdLib;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.zxing.BitmapLuminanceSource;

/** The create forms, each started as MenuCreate starts it, and the code screen they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCodeTest {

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
		ImageView image = (ImageView) codeScreen(form).findViewById(ViewIds.bX);
		return decode(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	static String decode(Bitmap bitmap) throws Exception {
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))), PURE).getText();
	}

	@Test
	public void freeTextShowsItsCode() throws Exception {
		TextoLibre form = open(TextoLibre.class);
		((EditText) form.findViewById(R.id.text_edit)).setText("Hello, world");
		form.findViewById(R.id.generate_but).performClick();
		assertEquals("Hello, world", shownCode(form));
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

	@Test
	public void wifiFormEncodesTheNetwork() throws Exception {
		WiFi form = open(WiFi.class);
		type(form, R.id.etnetwork, "Home");
		((Spinner) form.findViewById(R.id.security_spinner)).setSelection(0);
		type(form, R.id.etPassword, "p;ss");
		form.findViewById(R.id.generate_but).performClick();
		assertEquals("WIFI:S:Home;T:WPA;P:p\\;ss;;", shownCode(form));
	}

	private static MostrarQr textCode(String text) {
		TextoLibre form = open(TextoLibre.class);
		((EditText) form.findViewById(R.id.text_edit)).setText(text);
		form.findViewById(R.id.generate_but).performClick();
		return codeScreen(form);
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

	static Bitmap read(File file) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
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
