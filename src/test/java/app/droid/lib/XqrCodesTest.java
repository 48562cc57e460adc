package app.droid.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URLEncoder;

import la.droid.lib.comun.Codec;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;

/** The editable (XQR) codes: the stored ones are listed, and one opens in its editor. */
@RunWith(RobolectricTestRunner.class)
public class XqrCodesTest {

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
		assertEquals("k7.shortlinks.example", row.url.getText().toString());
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
	}
}
