package la.droid.qr.priva;

import static la.droid.qr.priva.ProfileFixture.field;
import static la.droid.qr.priva.ProfileFixture.fromOptions;
import static la.droid.qr.priva.ProfileFixture.prefs;
import static la.droid.qr.priva.ProfileFixture.start;
import static la.droid.qr.priva.ProfileFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.droid.lib.IdRes;
import app.droid.lib.PaymentInfo;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.RestaurantPayments;
import app.droid.lib.Scan2Pay;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.Cipher;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.dialog.InstallationId;
import la.droid.lib.zapper.remote.objects.QuestionAnswerHistory;
import la.droid.lib.zxing.result.ParsedPaymentResult;
import profile.ProfileServer;

/**
 * Paying a scanned code, offline too, the restaurant order history and the screens of a payment
 * record. The profile and payment server is its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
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

	/** The intent LeerQr sends for a scan-to-pay code with an explicit task. */
	private Intent scanToPay(String code) {
		return QrdLib.createIntent(context, Scan2Pay.class).putExtra(PreferenceKeys.zoomLoginKey, code)
				.putExtra(PreferenceKeys.scanTaskTypeKey, TaskType.SCAN2PAY).putExtra(PreferenceKeys.taskKey, 4);
	}

	@Test
	public void scanToPayShowsMerchantAndTotalsWithFeesAndTip() throws Exception {
		// Amount left to the payer, a tip list, a fee of 0.50 plus 2 %
		Activity pay = start(scanToPay("12:40:7[34|,40||13,36|0.50,37|2"));
		assertEquals("Cafe Uno", ((TextView) pay.findViewById(ViewIds.merchant_name)).getText().toString());

		field(pay, 7, QuestionEnum.AMOUNT).setText("40");
		// The tip list starts at its second option, 15 %: 6.00; fee 0.50 + 2 % of 46.00
		Button payButton = (Button) pay.findViewById(ViewIds.pay_button);
		assertEquals("Pay E 47.42", payButton.getText().toString());
		assertTrue(texts(pay.getWindow().getDecorView()).contains("E 1.42"));
		tipOption(pay.findViewById(7 * 100000 + QuestionEnum.RESTAURANT_TIP.getCode()), "10 %").performClick();
		assertEquals("Pay E 45.38", payButton.getText().toString());
	}

	/** A pay code that holds only the merchant and terminal ids still opens and shows the merchant. */
	@Test
	public void scanToPayWithoutQuestionsShowsTheMerchant() throws Exception {
		Activity pay = start(scanToPay("12:40"));
		assertEquals("Cafe Uno", ((TextView) pay.findViewById(ViewIds.merchant_name)).getText().toString());
	}

	private static RadioButton tipOption(View view, String text) {
		if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
			return (RadioButton) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			RadioButton found = tipOption(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The payer's details and a complete card, its number and CVC encrypted with the server's key for the e-mail. */
	private void storeProfile() throws Exception {
		Cipher cipher = new Cipher(server.key("ana@example.com"), context);
		android.content.SharedPreferences.Editor profile = prefs(context).edit()
				.putString(PreferenceKeys.pageKey(1, 1), "ana@example.com").putString(PreferenceKeys.pageKey(2, 1), "Ana")
				.putString(PreferenceKeys.pageKey(3, 1), "Diaz").putString(PreferenceKeys.pageKey(8, 1), "5551234567")
				.putString(PreferenceKeys.pageKey(17, 3), "0")
				.putString(PreferenceKeys.encryptedPageKey(19, 5, 0), cipher.encrypt("4111111111111111"))
				.putString(PreferenceKeys.obfuscatedPageKey(19, 5, 0), "************ 1111")
				.putString(PreferenceKeys.encryptedPageKey(26, 5, 0), cipher.encrypt("123"))
				.putString(PreferenceKeys.obfuscatedPageKey(26, 5, 0), "**3");
		for (int question : new int[] { 18, 20, 24, 25, 30 }) {
			profile.putString(PreferenceKeys.pageKeyWithIndex(question, 5, 0), question == 20 ? "Ana Diaz" : "0");
		}
		profile.commit();
	}

	@Test
	public void scannedPayCodeIsPaidAndThePollNotifiesAndOpensPaymentInfo() throws Exception {
		storeProfile();
		// An open-amount code: the payer types the amount
		Activity pay = ProfileFixture.scan(context, "http://go.scanlink.example/?i=12:40:7[34|&t=4");
		assertEquals("Cafe Uno", ((TextView) pay.findViewById(ViewIds.merchant_name)).getText().toString());
		field(pay, 7, QuestionEnum.AMOUNT).setText("25.00");

		pay.findViewById(ViewIds.pay_button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(pay.isFinishing());
		ProfileServer.Payment sent = server.payments().get(0);
		assertEquals("25.00", sent.request.get("Amount").getAsString());
		assertEquals("Ana Diaz", sent.request.get("CardHolderName").getAsString());
		assertEquals("ES", sent.request.get("CustomerCountryISOCode").getAsString());
		ProfileFixture.run(ProfileFixture.alarm(context));

		Notification note = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(10667);
		assertEquals("Payment - Cafe Uno", note.extras.getString(Notification.EXTRA_TITLE));
		start(shadowOf(note.contentIntent).getSavedIntent());
		List<String> shown = texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Cafe Uno", "E25.00", "************ 1111",
				context.getString(PaymentStatusEnum.SUCCESS.getMessageRes()))));

		// The next open-amount code leaves the amount to the payer again
		TextView amount = field(ProfileFixture.scan(context, "http://go.scanlink.example/?i=12:40:7[34|&t=4"), 7, QuestionEnum.AMOUNT);
		assertEquals("", amount.getText().toString());
		assertTrue(amount.isEnabled());
	}

	@Test
	public void payingWithoutServerRecordsFailedPaymentAndNotifies() throws Exception {
		// A complete stored card (its secrets kept masked) and the payer's details
		android.content.SharedPreferences.Editor profile = prefs(context).edit()
				.putString(PreferenceKeys.pageKey(1, 1), "ana@example.com").putString(PreferenceKeys.pageKey(2, 1), "Ana")
				.putString(PreferenceKeys.pageKey(3, 1), "Diaz").putString(PreferenceKeys.pageKey(8, 1), "5551234567")
				.putString(PreferenceKeys.pageKey(17, 3), "0")
				.putString(PreferenceKeys.obfuscatedPageKey(19, 5, 0), "************ 1111")
				.putString(PreferenceKeys.obfuscatedPageKey(26, 5, 0), "**3");
		for (int question : new int[] { 18, 20, 24, 25, 30 }) {
			profile.putString(PreferenceKeys.pageKeyWithIndex(question, 5, 0), question == 20 ? "Ana Diaz" : "0");
		}
		profile.commit();
		// What the device kept from the server, which is now out of reach
		ProfileFixture.storeQuestions(context);
		ProfileFixture.storeMerchant(context);
		server.stop();
		try {
			Activity pay = start(scanToPay("12:40:7[34|25.00"));
			pay.findViewById(ViewIds.pay_button).performClick();
			ShadowLooper.idleMainLooper();
		} finally {
			server.start();
		}

		List<HistoryItem> payments = QrdLib.getHistory(context, "ZT:PAY:");
		assertEquals(1, payments.size());
		ParsedPaymentResult payment = new ParsedPaymentResult(payments.get(0).contents);
		assertEquals(PaymentStatusEnum.FAILED, payment.getStatus());
		assertEquals("Cafe Uno", payment.getMerchant());
		assertEquals("E25.00", payment.getAmount());
		assertEquals("************ 1111", payment.getCard());
		Notification note = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(10667);
		assertEquals("Payment - Cafe Uno", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(context.getString(app.droid.lib.R.string.s2p_payment_offline), note.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void networkReturningLooksTheOpenPayCodeUpAgainAndChecksTheVersion() throws Exception {
		server.site(12, 43, "Cafe Cuatro", 7);
		new ZapperDataStore(context).saveMerchantData(12, 43, "Cafe 4", null, 7);
		ProfileFixture.storeMerchant(context);
		server.stop();
		Activity pay;
		try {
			pay = start(scanToPay("12:43:7[34|25.00"));
		} finally {
			server.start();
		}
		assertEquals("Cafe 4", ((TextView) pay.findViewById(ViewIds.merchant_name)).getText().toString());

		// The program has run for a while when the network comes back
		QrdLibApplication.startTime = System.currentTimeMillis() - 3000;
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();

		assertEquals("Cafe Cuatro", ((TextView) pay.findViewById(ViewIds.merchant_name)).getText().toString());
		assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /api/version?")));
	}

	@Test
	public void restaurantOrdersOfThisDeviceListedInChosenOrderAndKeptWhenRecentOnesAreAdded() throws Exception {
		String device = InstallationId.getInstallationId(context);
		server.order(device, 1, 12, 30, "Bistro", "A1", 12.5, 7, "2026-01-03T10:00:00.000");
		server.order(device, 2, 12, 30, "Bistro", "A2", 8.0, 7, "2026-01-02T10:00:00.000");
		server.order(device, 3, 12, 40, "Alpha", "A3", 3.0, 7, "2026-01-01T10:00:00.000");
		// The user's sort choice: by amount, ascending
		prefs(context).edit().putInt(RestaurantPayments.criteriaPrefKey, 2).putBoolean(RestaurantPayments.inversePrefKey, false).commit();

		assertEquals(List.of("Alpha", "A3", "E3.00", "Bistro", "A2", "E8.00", "A1", "E12.50"), orders());
		// An order paid just now; opened again, the screen asks for the recent orders only
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		server.order(device, 4, 12, 30, "Bistro", "A4", 1.0, 7, utc.format(new Date()));
		assertEquals(List.of("Alpha", "A3", "E3.00", "Bistro", "A4", "E1.00", "A2", "E8.00", "A1", "E12.50"), orders());
		assertTrue(server.requests().get(server.requests().size() - 1).contains("full=0"));
	}

	/** The orders the restaurant payments screen lists when the options screen opens it. */
	private List<String> orders() throws Exception {
		ListView list = ((RestaurantPayments) start(fromOptions(context, RestaurantPayments.class))).getListView();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		shown.retainAll(List.of("Alpha", "Bistro", "A1", "A2", "A3", "A4", "E1.00", "E3.00", "E8.00", "E12.50"));
		return shown;
	}

	/** A failed payment as PaymentResultTask records it in the history. */
	private static ParsedPaymentResult failedPayment() {
		List<QuestionAnswerHistory> answers = List.of(new QuestionAnswerHistory("Table", "7"));
		return new ParsedPaymentResult(new ParsedPaymentResult(-5, PaymentStatusEnum.FAILED, "Cafe Uno", "E20.49",
				"************ 1111", "Card declined", answers).getRawText());
	}

	@Test
	public void paymentRecordShownInPaymentInfo() throws Exception {
		ParsedPaymentResult payment = failedPayment();
		// The intent the history's payment menu item sends (PaymentInfoMenuListener)
		Intent intent = QrdLib.createIntent(context, PaymentInfo.class)
				.putExtra(PaymentInfo.amountKey, payment.getAmount()).putExtra(PaymentInfo.cardKey, payment.getCard())
				.putExtra(PaymentInfo.idKey, payment.getId()).putExtra(PaymentInfo.merchantKey, payment.getMerchant())
				.putExtra(PaymentInfo.statusKey, payment.getStatus().getCode())
				.putExtra(PaymentInfo.reasonKey, payment.getReason()).putExtra(PaymentInfo.customKey, payment.getCustom());
		start(intent);

		List<String> shown = texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Cafe Uno", "E20.49", "-5", "************ 1111",
				context.getString(PaymentStatusEnum.FAILED.getMessageRes()), "Card declined", "Table", "7")));
	}

	@Test
	public void paymentAtASiteThatAsksFor3DSecureIsPaidOnceItsPageIsDone() throws Exception {
		server.site(12, 42, "Cafe Tres", 7).requires3DSecure = true;
		storeProfile();
		// Two payments one after the other: each one's notification opens its own bank page
		for (int paid = 0; paid < 2; paid++) {
			payWith3DSecure();
		}
	}

	private void payWith3DSecure() throws Exception {
		Activity pay = ProfileFixture.scan(context, "http://go.scanlink.example/?i=12:42:7[34|25.00&t=4");
		pay.findViewById(ViewIds.pay_button).performClick();
		ShadowLooper.idleMainLooper();
		ProfileFixture.run(ProfileFixture.alarm(context));

		ProfileServer.Payment payment = server.payments().get(server.payments().size() - 1);
		Notification prompt = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(10668);
		ActivityController<TDSecure> screen = Robolectric.buildActivity(TDSecure.class, shadowOf(prompt.contentIntent).getSavedIntent()).setup();
		Activity secure = screen.get();
		assertEquals("Cafe Tres", ((TextView) secure.findViewById(IdRes.merchant_text)).getText().toString());
		WebView browser = (WebView) secure.findViewById(IdRes.browser);
		assertEquals(server.secureUrl(payment.id), shadowOf(browser).getLastLoadedUrl());
		// The page's form, sent as the browser would; the page it leads to ends the check
		HttpURLConnection form = (HttpURLConnection) new URL(server.secureUrl(payment.id)).openConnection();
		form.setInstanceFollowRedirects(false);
		form.setRequestMethod("POST");
		form.setDoOutput(true);
		form.getOutputStream().write("code=1234".getBytes());
		String next = new URL(new URL(server.secureUrl(payment.id)), form.getHeaderField("Location")).toString();
		shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, next);
		assertTrue(secure.isFinishing());
		screen.pause().stop().destroy();
		ProfileFixture.run(ProfileFixture.alarm(context));

		assertEquals(ProfileServer.PAID, payment.status);
		Notification note = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(10667);
		assertEquals("Payment - Cafe Tres", note.extras.getString(Notification.EXTRA_TITLE));
	}
}
