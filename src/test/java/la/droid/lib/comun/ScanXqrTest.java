package la.droid.lib.comun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.droid.lib.IdRes;
import app.droid.lib.LeerQr;
import app.droid.lib.QrdLib;
import app.droid.lib.StringRes;
import app.droid.lib.ViewIds;

/** Editable (XQR) codes when read: how they are told apart, and what the reader gets when their server is out of reach. */
@RunWith(RobolectricTestRunner.class)
public class ScanXqrTest {

	@Test
	public void xqrAddressIsDetected() {
		assertTrue(Validator.isValid("http://AbC12.XQRCO.DE"));
		assertTrue(Validator.isValid(" https://abc12.xqrco.de/ "));
		assertFalse(Validator.isValid("http://example.com/abc12"));
		assertFalse(Validator.isValid(null));
	}

	@Test
	public void unreachableServerShowsTheAddressWithANotice() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("la.droid.qr.xqr.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			Intent read = QrdLib.createIntent(RuntimeEnvironment.getApplication(), LeerQr.class)
					.putExtra(LeerQr.DATA_READ_KEY, "http://abc12.xqrco.de").putExtra(LeerQr.CODE_TYPE_KEY, "QR_CODE");
			LeerQr screen = Robolectric.buildActivity(LeerQr.class, read).setup().get();
			ShadowLooper.idleMainLooper();
			TextView firstToast = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0).getView().findViewById(ViewIds.toastText);
			assertEquals(screen.getString(app.droid.lib.R.string.xqr_error), firstToast.getText().toString());
			assertEquals(screen.getString(StringRes.overrideTitle),
					((TextView) screen.findViewById(IdRes.resultTitle)).getText().toString());
			assertEquals("http://abc12.xqrco.de", ((TextView) screen.findViewById(IdRes.linkContent)).getText().toString());
		} finally {
			System.clearProperty("la.droid.qr.xqr.server");
		}
	}
}
