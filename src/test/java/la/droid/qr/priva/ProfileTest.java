package la.droid.qr.priva;

import static la.droid.qr.priva.ProfileFixture.field;
import static la.droid.qr.priva.ProfileFixture.fromOptions;
import static la.droid.qr.priva.ProfileFixture.nextStarted;
import static la.droid.qr.priva.ProfileFixture.prefs;
import static la.droid.qr.priva.ProfileFixture.start;
import static la.droid.qr.priva.ProfileFixture.texts;
import static la.droid.qr.priva.ProfileFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.DeCamara;
import app.droid.lib.IdRes;
import app.droid.lib.MyProfile;
import app.droid.lib.MyProfilePrivacy;
import app.droid.lib.MyProfileService;
import app.droid.lib.MyProfileSites;
import app.droid.lib.MyProfileWizard;
import app.droid.lib.QrdLib;
import app.droid.lib.R;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.Cipher;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.database.LoginDataTable;
import la.droid.lib.zapper.database.QuestionAnswerTable;
import la.droid.lib.zapper.database.QuestionGroupTable;
import la.droid.lib.zapper.database.QuestionTable;
import la.droid.lib.zapper.database.QuestionTypeTable;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.model.AnswerEntry;
import la.droid.lib.zapper.remote.tasks.CheckVersionTask;
import profile.ProfileServer;

/**
 * The merchant profile: scanned login and registration codes, the answers kept for the merchants'
 * forms, the PIN that guards them, the stored site logins, and the server's version check. The
 * profile server is its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private static ProfileServer server;
	private Application context;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ProfileFixture.startServer();
	}

	@AfterClass
	public static void stopServer() {
		ProfileFixture.stopServer(server);
	}

	@Before
	public void setUp() throws Exception {
		ProfileFixture.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		prefs(context).edit().putBoolean(PreferenceKeys.tcAgreedKey, true).commit();
	}

	@Test
	public void wizardKeepsTypedAnswersAndShowsStoredSecretsMasked() throws Exception {
		// A CVC kept earlier, encrypted with the server's key, and its masked copy
		prefs(context).edit().putString(PreferenceKeys.encryptedPageKey(26, 5, 0), "k9Xq")
				.putString(PreferenceKeys.obfuscatedPageKey(26, 5, 0), "**3")
				.putString(PreferenceKeys.pageKey(3, 1), "Diaz").commit();
		Activity wizard = start(fromOptions(context, MyProfileWizard.class));

		wizard.findViewById(IdRes.optionOne).performClick();
		field(wizard, 1, QuestionEnum.FIRSTNAME).setText("Ana");
		// A stored answer emptied is no longer kept
		assertEquals("Diaz", field(wizard, 1, QuestionEnum.LASTNAME).getText().toString());
		field(wizard, 1, QuestionEnum.LASTNAME).setText("");
		field(wizard, 1, QuestionEnum.EMAIL).setText("ana@example.com");
		wizard.onBackPressed();
		wizard.findViewById(IdRes.optionTwo).performClick();
		TextView cvc = field(wizard, 5, QuestionEnum.CREDIT_CARD_CVC);
		assertEquals("**3", cvc.getText().toString());
		assertFalse(cvc.isEnabled());
		field(wizard, 5, QuestionEnum.CREDIT_CARD_NUMBER).setText("4111111111111111");
		wizard.onBackPressed();
		wizard.onBackPressed();
		ShadowLooper.idleMainLooper();

		assertTrue(wizard.isFinishing());
		assertEquals("Ana", prefs(context).getString(PreferenceKeys.pageKey(2, 1), null));
		assertEquals("ana@example.com", prefs(context).getString(PreferenceKeys.pageKey(1, 1), null));
		assertNull(prefs(context).getString(PreferenceKeys.pageKey(3, 1), null));
		// The card number is kept encrypted with the key the server gives for the e-mail
		assertEquals("4111111111111111", new Cipher(server.key("ana@example.com"), context)
				.decrypt(prefs(context).getString(PreferenceKeys.encryptedPageKey(19, 5, 0), null)));
	}

	@Test
	public void pinSetInPrivacyGuardsStoredSiteLogin() throws Exception {
		prefs(context).edit().putString(PreferenceKeys.pageKey(1, 1), "ana@example.com").commit();
		ActivityController<MyProfilePrivacy> privacy = Robolectric.buildActivity(MyProfilePrivacy.class,
				QrdLib.createIntent(context, MyProfilePrivacy.class)).setup();
		privacy.get().findViewById(ViewIds.privacyPinRow).performClick();
		AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) pin.findViewById(ViewIds.pinInput)).setText("1234");
		((TextView) pin.findViewById(ViewIds.pinRepeatInput)).setText("1234");
		click(pin);
		privacy.pause().stop();

		ZapperDataStore store = new ZapperDataStore(context);
		store.open();
		store.insertLogin(12, 40, new Cipher("ana", 12, context).encrypt("pw", null), "ana");
		store.close();
		// A login code of that site: its site lookup waits, as it would for the network
		List<Runnable> waiting = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		Intent scan = QrdLib.createIntent(context, MyProfile.class)
				.putExtra(PreferenceKeys.zoomLoginKey, "0:12:40:sess:sec")
				.putExtra(PreferenceKeys.scanTaskTypeKey, TaskType.fromCode(0));
		start(scan);

		enterPassword("9999");
		assertEquals(context.getString(R.string.password_wrong), toast());
		assertNull(shadowOf(context).getNextStartedService());
		enterPassword("1234");
		Intent login = shadowOf(context).getNextStartedService();
		assertEquals("la.droid.qr.priva.MyProfileService", login.getComponent().getClassName());
		assertEquals("ana", login.getStringExtra(MyProfileService.extraUsername));
		assertEquals("pw", login.getStringExtra(MyProfileService.extraPassword));
		assertEquals("sess", login.getStringExtra(MyProfileService.extraSessionId));
	}

	private static void enterPassword(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.password_zl)).setText(password);
		click(dialog);
	}

	private static void click(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void storedSiteLoginsAreListedAndDeleted() throws Exception {
		ProfileFixture.storeMerchant(context);
		ZapperDataStore store = new ZapperDataStore(context);
		store.open();
		store.insertLogin(12, 40, "s3cr3t", "ana");
		store.close();
		Activity wizard = start(fromOptions(context, MyProfileWizard.class));
		assertTrue(texts(wizard.getWindow().getDecorView()).contains(context.getString(R.string.zt_profile_sites)));

		Activity sites = start(QrdLib.createIntent(wizard, MyProfileSites.class));
		ListView list = ((MyProfileSites) sites).getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(List.of("Cafe Uno"), texts(row));
		list.performItemClick(row, 0, 0);
		Activity detail = start(nextStarted(sites));
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("Cafe Uno", "ana")));
		detail.findViewById(R.id.zt_site_detail_delete_button).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(detail.isFinishing());
		assertTrue(new ZapperDataStore(context).getLogins().isEmpty());
	}

	@Test
	public void scannedLoginCodeSignsInAndKeepsTheSiteLoginTheServerConfirms() throws Exception {
		server.session("sess-1", "secret-1");
		Activity profile = ProfileFixture.scan(context, "http://go.scanlink.example/?i=0:12:40:sess-1:secret-1");

		Intent signIntent = nextStarted(profile);
		Activity sign = start(signIntent);
		sign.findViewById(IdRes.loginButton).performClick();
		assertEquals("Cafe Uno", ((TextView) sign.findViewById(IdRes.statusText)).getText().toString());
		((TextView) sign.findViewById(IdRes.userField)).setText("ana@example.com");
		((TextView) sign.findViewById(IdRes.passwordField)).setText("pw");
		sign.findViewById(IdRes.submitButton).performClick();
		shadowOf(profile).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		ProfileFixture.run(shadowOf(context).getNextStartedService());
		ProfileFixture.run(ProfileFixture.alarm(context));

		assertEquals("pw", server.sessions("sess-1").received.get("Password").getAsString());
		AnswerEntry login = new ZapperDataStore(context).getLogin(12, 40);
		assertEquals("ana@example.com", login.getTitle());
		assertEquals("pw", new Cipher("ana@example.com", 12, context).decrypt(login.getSubtitle()));
	}

	@Test
	public void scannedRegisterCodeAcceptsTermsRegistersAndKeepsTheAccountTheServerMade() throws Exception {
		prefs(context).edit().remove(PreferenceKeys.tcAgreedKey).commit();
		server.site(12, 41, "Cafe Dos", 7).question(1, 1, true).question(2, 1, true);
		server.session("sess-2", "secret-2");
		Activity profile = ProfileFixture.scan(context, "http://go.scanlink.example/?i=0:12:41:sess-2:secret-2");

		Intent termsIntent = nextStarted(profile);
		Activity terms = start(termsIntent);
		terms.findViewById(IdRes.p).performClick();
		shadowOf(profile).receiveResult(termsIntent, shadowOf(terms).getResultCode(), null);
		Intent signIntent = nextStarted(profile);
		Activity sign = start(signIntent);
		// No account at the site yet: register instead of signing in
		sign.findViewById(IdRes.cancelButton).performClick();
		shadowOf(profile).receiveResult(signIntent, shadowOf(sign).getResultCode(), null);
		field(profile, 1, QuestionEnum.EMAIL).setText("ana@example.com");
		field(profile, 1, QuestionEnum.FIRSTNAME).setText("Ana");
		profile.findViewById(R.id.send_login_btn).performClick();
		ShadowLooper.idleMainLooper();
		ProfileFixture.run(shadowOf(context).getNextStartedService());
		ProfileFixture.run(ProfileFixture.alarm(context));

		assertEquals("[{\"QuestionId\":1,\"QuestionGroupId\":1,\"AnswerValue\":\"ana@example.com\"},"
				+ "{\"QuestionId\":2,\"QuestionGroupId\":1,\"AnswerValue\":\"Ana\"}]",
				server.sessions("sess-2").received.get("Answers").toString());
		AnswerEntry login = new ZapperDataStore(context).getLogin(12, 41);
		assertEquals("ana@example.com", login.getTitle());
		assertEquals(server.sessions("sess-2").received.get("Password").getAsString(),
				new Cipher("ana@example.com", 12, context).decrypt(login.getSubtitle()));
		assertTrue(profile.isFinishing());
	}

	@Test
	public void cameraOffersAnUpdateTheServerHasAndOnlyLetsTheUserLeaveWhenItIsRequired() throws Exception {
		server.versionStatus = 2;
		try {
			Activity camera = start(QrdLib.createIntent(context, DeCamara.class));
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(texts(offer.getWindow().getDecorView()).contains(context.getString(R.string.optionalUpdateMessage)));
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(camera.isFinishing());

			// The next start of the program, once the server requires the update
			CheckVersionTask.cachedResponse = null;
			server.versionStatus = 3;
			camera = start(QrdLib.createIntent(context, DeCamara.class));
			AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(texts(required.getWindow().getDecorView()).contains(
					context.getString(R.string.mandatoryUpdateMessage) + " " + context.getString(R.string.mandatoryUpdateNote)));
			assertEquals(View.GONE, required.findViewById(ViewIds.dontShowAgain).getVisibility());
			required.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(camera.isFinishing());
		} finally {
			server.versionStatus = 1;
		}
	}

	@Test
	public void codeOfASiteTheServerDoesNotKnowReturnsToCamera() throws Exception {
		Activity profile = ProfileFixture.scan(context, "http://go.scanlink.example/?i=0:99:40:sess:sec");

		assertEquals(context.getString(R.string.No_se_puede_procesar_su_registro), toast());
		assertTrue(profile.isFinishing());
		assertEquals("la.droid.qr.priva.DeCamara", nextStarted(profile).getComponent().getClassName());
	}

	@Test
	public void profileDatabaseOfTheFirstVersionIsUpgradedAndKeepsSiteLogins() throws Exception {
		// The tables the first version made; the merchant table came in the second
		context.getDatabasePath("zapper.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zapper.db"), null);
		QuestionTable.createTable(old);
		QuestionTypeTable.createTable(old);
		QuestionGroupTable.createTable(old);
		QuestionAnswerTable.createTable(old);
		LoginDataTable.createTable(old);
		old.setVersion(1);
		old.close();

		ProfileFixture.storeMerchant(context);
		ZapperDataStore store = new ZapperDataStore(context);
		store.open();
		store.insertLogin(12, 40, "s3cr3t", "ana");
		store.close();
		ListView list = ((MyProfileSites) start(QrdLib.createIntent(context, MyProfileSites.class))).getListView();
		assertEquals(List.of("Cafe Uno"), texts(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void restaurantCodeRegistersThisDeviceAsWaiterAndNoReplyLeavesWaiterModeOff() throws Exception {
		Activity profile = start(QrdLib.createIntent(context, MyProfile.class)
				.putExtra(PreferenceKeys.zoomLoginKey, "7:12:40:1[2|Ana,8|+27821234567,43|1]")
				.putExtra(PreferenceKeys.scanTaskTypeKey, TaskType.RESTAURANT_REGISTRATION));
		profile.findViewById(R.id.send_login_btn).performClick();
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(context).getNextStartedService();
		ProfileFixture.run(service);
		assertTrue(server.requests().contains("POST /api/merchants/12/sites/40/restaurant"));
		assertTrue(prefs(context).getBoolean(QrdLib.waiterActiveKey, false));

		// A site the server does not know gives no reply
		ProfileFixture.run(service.putExtra(MyProfileService.extraSite, "99"));
		assertFalse(prefs(context).getBoolean(QrdLib.waiterActiveKey, true));
	}
}
