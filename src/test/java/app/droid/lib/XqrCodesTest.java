package app.droid.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import la.droid.lib.comun.Codec;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;
import web.WebServer;

/** The editable (XQR) codes: the stored ones are listed, and one opens in its editor; one made, edited, read and deleted. */
@RunWith(RobolectricTestRunner.class)
public class XqrCodesTest {
	@Rule
	public final WebServer server = new WebServer();

	@Test
	public void storedCodeIsListedAndOpensInItsEditor() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String content = "http://example.com/page";
		// As Validator keeps a code the server made: the content Base64'd, then URL-encoded
		XqrDatabase.addXqrCode(app, new XqrCode("k7", "pw1",
				URLEncoder.encode(Codec.encode(content.getBytes("UTF-8")), "UTF-8"), "My site"));

		XqrCodesActivity screen = Robolectric.buildActivity(la.droid.qr.priva.XqrCodesActivity.class,
				QrdLib.createIntent(app, XqrCodesActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.getListView();
		shadowOf(list).populateItems();
		ViewHolder2 row = (ViewHolder2) list.getChildAt(0).getTag();
		assertEquals("My site", row.title.getText().toString());
		assertEquals("k7.xqrco.de", row.url.getText().toString());
		assertEquals("1 " + app.getString(R.string.code_singular), ((TextView) screen.findViewById(IdRes.count_label)).getText().toString());

		shadowOf(list).performItemClick(0);
		HistoryTest.popupEntry(app, app.getString(R.string.xqr_menu_edit));
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.TextoLibre", edit.getComponent().getClassName());
		assertEquals("k7", edit.getStringExtra(XqrCodesActivity.codeExtra));
		assertEquals("pw1", edit.getStringExtra(XqrCodesActivity.paramExtra));
		assertTrue(edit.getBooleanExtra(DeCamara.editModeExtra, false));
		TextoLibre editor = Robolectric.buildActivity(la.droid.qr.priva.TextoLibre.class, edit).setup().get();
		// A web address is edited without its scheme, which the scheme spinner holds
		assertEquals("example.com/page", ((EditText) editor.findViewById(R.id.text_edit)).getText().toString());

		// The server knows no such code: the edit is refused, and the local copy stays
		((EditText) editor.findViewById(R.id.text_edit)).setText("example.com/other");
		editor.findViewById(R.id.generate_but).performClick();
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.saveFailed), toast());
		assertEquals(Codec.encode(content.getBytes("UTF-8")), XqrDatabase.searchXqrCodes(app, null)[0].getContent());
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastText)).getText().toString();
	}

	private static XqrCodesActivity codes(Application app) {
		XqrCodesActivity screen = Robolectric.buildActivity(la.droid.qr.priva.XqrCodesActivity.class,
				QrdLib.createIntent(app, XqrCodesActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(screen.getListView()).populateItems();
		return screen;
	}

	/** Made in the text form's XQR mode, its content replaced from the list, read by its code, deleted: each through the server. */
	@Test
	public void editableCodeIsMadeEditedReadAndDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TextoLibre form = Robolectric.buildActivity(la.droid.qr.priva.TextoLibre.class,
				QrdLib.createIntent(app, TextoLibre.class).putExtra(DeCamara.EXTRA_CREATE_MODE, true)).setup().get();
		((Spinner) form.findViewById(R.id.type_spinner)).setSelection(1);
		((EditText) form.findViewById(R.id.text_edit)).setText("First note");
		form.findViewById(R.id.generate_but).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String shown = shadowOf(form).getNextStartedActivity().getStringExtra(MostrarQr.EXTRA_CONVERT_CODE);
		String code = shown.replace("http://", "").replace(".xqrco.de", "");
		assertEquals("First note", new String(Codec.decode(server.xqrContent(code)), "UTF-8"));

		XqrCodesActivity list = codes(app);
		assertEquals(code + ".xqrco.de", ((ViewHolder2) list.getListView().getChildAt(0).getTag()).url.getText().toString());
		shadowOf(list.getListView()).performItemClick(0);
		HistoryTest.popupEntry(app, app.getString(R.string.xqr_menu_edit));
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextoLibre editor = Robolectric.buildActivity(la.droid.qr.priva.TextoLibre.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) editor.findViewById(R.id.text_edit)).setText("Second note");
		editor.findViewById(R.id.generate_but).performClick();
		assertEquals(app.getString(R.string.xqr_encode_shown_url, code + ".xqrco.de"), shadowOf(HistoryTest.dialog()).getMessage());
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.saveSucceeded), toast());
		assertEquals("Second note", new String(Codec.decode(server.xqrContent(code)), "UTF-8"));

		LeerQr read = Robolectric.buildActivity(LeerQr.class, QrdLib.createIntent(app, LeerQr.class)
				.putExtra(LeerQr.DATA_READ_KEY, shown).putExtra(LeerQr.CODE_TYPE_KEY, "QR_CODE")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Second note", ((TextView) read.findViewById(IdRes.linkContent)).getText().toString());

		// Its statistics: the XQR server's count of its scans
		list = codes(app);
		shadowOf(list.getListView()).performItemClick(0);
		HistoryTest.popupEntry(app, app.getString(R.string.menu_stats));
		EstadisticasDetalle stats = Robolectric.buildActivity(la.droid.qr.priva.EstadisticasDetalle.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		String page = shadowOf((WebView) stats.findViewById(ViewIds.stats_web)).getLastLoadedUrl();
		assertTrue(page, page.startsWith(server.url() + "xqr/stats.php?codigo=" + code + "&"));
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Clicks: 1<"));

		list = codes(app);
		shadowOf(list.getListView()).performItemClick(0);
		HistoryTest.popupEntry(app, app.getString(R.string.delete));
		HistoryTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.xqrContent(code));
		assertNull(XqrDatabase.searchXqrCodes(app, null));
	}
}
