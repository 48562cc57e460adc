/*
 * Records a payment in the barcode history, running in the background once a payment response is
 * in hand. It builds a result from the response, the merchant site and the selected card. It then
 * stores the result's raw and display text as a QR code entry.
 */
package app.droid.lib;

import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponseData;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.remote.objects.QuestionAnswerHistory;
import la.droid.lib.zxing.result.ParsedPaymentResult;

class PaymentResultTask extends AsyncTask<Void, Void, Void> {
	final Scan2Pay scan;
	private ProcessPaymentResponseData response;

	public PaymentResultTask(Scan2Pay s, ProcessPaymentResponseData r) {
		scan = s;
		response = r;
	}

	@Override
	protected Void doInBackground(Void... params) {
		List<QuestionAnswerHistory> history = new ArrayList<QuestionAnswerHistory>();
		for (QuestionAnswer a : scan.answers) {
			// Card number and amount answers are left out; other answers are kept only if their
			// question id is in scan.questionIds.
			if (a.getQuestionId() != QuestionEnum.CREDIT_CARD_NUMBER.getId() && a.getQuestionId() != QuestionEnum.AMOUNT.getId()) {
				boolean add = false;
				for (int i : scan.questionIds) {
					if (a.getQuestionId() == i) {
						add = true;
						break;
					}
				}
				if (add) {
					history.add(new QuestionAnswerHistory(a.questionText, a.getAnswerValue()));
				}
			}
		}
		// The total adds amount, total fee, service charge and card fee and is formatted with two
		// decimals after the currency symbol; for example, 10 + 0.5 + 1 + 0.25 shows as 11.75.
		ParsedPaymentResult resultInfo = new ParsedPaymentResult(response.getPaymentId(), PaymentStatusEnum.fromCode(response.getPaymentStatusId()), scan.merchantSite.getSiteName(), scan.merchantSite.getCurrency().getSymbol() + new DecimalFormat("#0.00").format(scan.amount
				+ scan.totalFee + scan.serviceCharge + scan.cardFee), scan.getCardValue(QuestionEnum.CREDIT_CARD_NUMBER, scan.selectedCard.index, false), response.getErrorDescription(), history);
		try {
			int date = (int) (System.currentTimeMillis() / 1000);
			QrdLib.recordHistoryWithBarcode(scan, resultInfo.getRawText(), resultInfo.getDisplayResult(), true, BarcodeFormat.QR_CODE.toString(), null, date);
		} catch (Exception x) {
		}
		return null;
	}
}
