package la.droid.qr.priva;

import static la.droid.qr.priva.ProfileFixture.field;
import static la.droid.qr.priva.ProfileFixture.fromOptions;
import static la.droid.qr.priva.ProfileFixture.nextStarted;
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
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.IdRes;
import app.droid.lib.PaymentInfo;
import app.droid.lib.QrdLib;
import app.droid.lib.RestaurantPayments;
import app.droid.lib.Scan2Pay;
import app.droid.lib.TDSecure;
import app.droid.lib.ViewIds;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.objects.QuestionAnswerHistory;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryItem;
import la.droid.lib.zxing.result.ParsedPaymentResult;

/**
 * Paying a scanned code, the restaurant order history and the screens of a payment record. The
 * profile and payment server is not reachable here: what is shown comes from what the device keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
	private Application context;

	@Before
	public void setUp() throws Exception {
		ProfileFixture.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		prefs(context).edit().putBoolean(PreferenceKeys.tcAgreedKey, true).commit();
		ProfileFixture.storeQuestions(context);
		ProfileFixture.storeMerchant(context);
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
		Activity pay = start(scanToPay("12:40:7[34|25.00"));

		pay.findViewById(ViewIds.pay_button).performClick();
		ShadowLooper.idleMainLooper();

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
		assertTrue(pay.isFinishing());
		assertEquals("la.droid.qr.priva.DeCamara", nextStarted(pay).getComponent().getClassName());
	}

	@Test
	public void restaurantOrdersListedFromStoreInChosenOrderWithoutServer() throws Exception {
		new ZapperDataStore(context).saveRestaurantHistory(List.of(
				order("2026-01-03T10:00:00.000", 1, "A1", 30, "Bistro", 12.5),
				order("2026-01-02T10:00:00.000", 2, "A2", 30, "Bistro", 8.0),
				order("2026-01-01T10:00:00.000", 3, "A3", 40, "Alpha", 3.0)));
		// The user's sort choice: by amount, ascending
		prefs(context).edit().putInt(RestaurantPayments.criteriaPrefKey, 2).putBoolean(RestaurantPayments.inversePrefKey, false).commit();

		Activity payments = start(fromOptions(context, RestaurantPayments.class));

		ListView list = ((RestaurantPayments) payments).getListView();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		shown.retainAll(List.of("Alpha", "Bistro", "A1", "A2", "A3", "E3.00", "E8.00", "E12.50"));
		assertEquals(List.of("Alpha", "A3", "E3.00", "Bistro", "A2", "E8.00", "A1", "E12.50"), shown);
		// Without an answer from the server the kept orders stay
		assertEquals(3, new ZapperDataStore(context).getRestaurantHistory(null).size());
	}

	private static RestaurantOrderHistoryItem order(String date, int id, String reference, int site, String merchant,
			double amount) {
		return new RestaurantOrderHistoryItem(date, id, 100 + id, reference, 7, 3, site, merchant, amount, null, 1);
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
	public void threeDSecurePageShownForPendingPayment() throws Exception {
		ParsedPaymentResult payment = failedPayment();
		// The intent PaymentCheckTask sends when the server asks for 3-D Secure
		Intent intent = QrdLib.createIntent(context, TDSecure.class)
				.putExtra(PaymentInfo.amountKey, payment.getAmount()).putExtra(PaymentInfo.merchantKey, payment.getMerchant())
				.putExtra(TDSecure.EXTRA_URL, "http://127.0.0.1:9/3ds?payment=5").putExtra(TDSecure.EXTRA_RAW, payment.getContent())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Activity secure = start(intent);

		assertEquals("Cafe Uno", ((TextView) secure.findViewById(IdRes.merchant_text)).getText().toString());
		assertEquals("E20.49", ((TextView) secure.findViewById(IdRes.amount_text)).getText().toString());
		assertEquals("http://127.0.0.1:9/3ds?payment=5", shadowOf((WebView) secure.findViewById(IdRes.browser)).getLastLoadedUrl());
	}
}
