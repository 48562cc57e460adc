/*
 * Collects the selected card's details and the user's stored contact and billing answers, encrypts
 * the card number and CVC, and starts ProcessPaymentTask. If the billing country cannot be
 * resolved or encryption fails, it calls scan.handleResult instead. It reads scan.selectedCard, so
 * a card must be selected before onRefresh runs.
 */
package app.droid.lib;

import android.annotation.SuppressLint;

import java.util.Calendar;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.callbacks.RefreshCallback;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.dialog.ConfigHelper;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.remote.tasks.ProcessPaymentTask;

class PaymentRequestCallback implements RefreshCallback {
	final Scan2Pay scan;


	PaymentRequestCallback(Scan2Pay s) {
		scan = s;
	}

	@SuppressLint("NewApi")
	@Override
	public void onRefresh() {
		int selectedCard = scan.selectedCard.index;
		String ccName = scan.getCardValue(QuestionEnum.CREDIT_CARD_NAME, selectedCard, false);
		boolean isDebitCard = "1".equals(scan.getCardValue(QuestionEnum.CREDIT_CARD_DEBIT, selectedCard, false));
		// The stored month value is shifted up by one, so a stored 0 is sent as 1.
		int expDate = CommonUtil.parseDigits(scan.getCardValue(QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH, selectedCard, false)) + 1;
		int expYear = -1;
		try {
			expYear = CommonUtil.parseDigits(scan.getCardValue(QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR, selectedCard, false));
		} catch (Exception x) {
		}
		// When the year options list covers the stored value, that value is an index into the
		// list; otherwise it is an offset from the current year. For example, a stored 2 gives the
		// current year plus 2, and a failed parse leaves -1, giving the previous year.
		if (scan.expiryYearOptions != null && expYear >= 0 && scan.expiryYearOptions.size() > expYear) {
			expYear = CommonUtil.parseDigits(scan.expiryYearOptions.get(expYear).getPickerValue());
		} else {
			expYear = Calendar.getInstance().get(Calendar.YEAR) + expYear;
		}
		String email = ConfigHelper.getEmail(scan.questionModels, scan.prefs);
		String frstName = ConfigHelper.getAnswer(QuestionEnum.FIRSTNAME.getId(), scan.questionModels, scan.prefs);
		String lastName = ConfigHelper.getAnswer(QuestionEnum.LASTNAME.getId(), scan.questionModels, scan.prefs);
		String phone = ConfigHelper.getAnswer(QuestionEnum.PHONE_NUMBER.getId(), scan.questionModels, scan.prefs);
		int countryId = -1;
		try {
			countryId = CommonUtil.parseDigits(ConfigHelper.getGroupAnswer(QuestionEnum.ADDRESS_COUNTRY.getId(), QuestionGroupEnum.BILLING_ADDRESS.getId(), 0, scan.questionModels, scan.prefs));
		} catch (Exception x) {
		}
		// The stored country answer is an index into countryOptions and is replaced by that
		// option's id; an out-of-range index, or a failed parse leaving -1, reports the country as
		// not found.
		if (countryId >= 0 && scan.countryOptions.size() > countryId) {
			countryId = Integer.valueOf(scan.countryOptions.get(countryId).getOptionId());
			String number = null;
			String cvc = null;
			try {
				number = scan.cipher.encrypt(scan.getCardValue(QuestionEnum.CREDIT_CARD_NUMBER, selectedCard, true));
				cvc = scan.cipher.encrypt(scan.getCardValue(QuestionEnum.CREDIT_CARD_CVC, selectedCard, true));
			} catch (Exception x) {
				// An encryption failure reports "CC" when a network is available and "OFFLINE"
				// otherwise, and no payment task is started.
				if (BaseRemoteClient.isNetworkAvailable(scan)) {
					scan.handleResult("CC");
				} else {
					scan.handleResult("OFFLINE");
				}
				return;
			}
			// If several answers match the reference question, the last one becomes the pending
			// value.
			for (QuestionAnswer a : scan.answers) {
				if (a.getQuestionGroupId() == QuestionGroupEnum.OTHERS.getId() && a.getQuestionId() == QuestionEnum.REFERENCE.getId()) {
					scan.pendingValue = a.getAnswerValue();
				}
			}
			CommonUtil.executeAsyncTask(new ProcessPaymentTask(scan, scan.merchantId, scan.merchantSite, scan.terminalId, scan.amount, scan.totalFee, scan.serviceCharge, scan.cardFee, scan.pendingValue, "", scan.answers, cvc, ccName, number, isDebitCard, expDate, expYear, email, frstName, lastName, phone,
					countryId, scan.restaurantMode, scan.prefs), new Void[0]);
		} else {
			scan.handleResult("Country not found: " + countryId);
		}
	}
}
