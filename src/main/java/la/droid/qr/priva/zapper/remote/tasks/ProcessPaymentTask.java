/*
 * Submits a card payment for a merchant site in the background and reports the response to
 * Scan2Pay. All inputs arrive through the constructor. doInBackground reads the gateway URL,
 * merchant token and currency from the site, then turns the customer's country code into an ISO
 * code through a country lookup. It formats the amount and hands everything to
 * ZoomLoginService.processPayment. A null result from either the country lookup or the payment
 * call ends in onNetworkError.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import la.droid.qr.priva.Scan2Pay;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.Countries;
import la.droid.qr.priva.zapper.remote.objects.Country;
import la.droid.qr.priva.zapper.remote.objects.MerchantSite;
import la.droid.qr.priva.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.qr.priva.zapper.remote.objects.QuestionAnswer;

public class ProcessPaymentTask extends
		AsyncTask<Void, Void, ProcessPaymentResponse> {

	private Scan2Pay scan2Pay;

	private MerchantSite merchantSite;

	private int siteId;

	private double amountToPay;

	private String description;

	private String reference;

	private List<QuestionAnswer> answeredQuestions;

	private String cardCvv;

	private String cardHolderName;

	private String cardNumber;

	private boolean isDebitCard;

	private int expiryMonth;

	private int expiryYear;

	private String customerEmailAddress;

	private String customerFirstName;

	private String customerLastName;

	private String customerPhoneNumber;

	private int customerCountryCode;

	/**
	 * The constructor takes reference before description, while the processPayment call passes
	 * description before reference.
	 */
	public ProcessPaymentTask(Scan2Pay scan2Pay, MerchantSite merchantSite,
			int siteId, double amountToPay, String reference,
			String description, List<QuestionAnswer> answeredQuestions,
			String cardCvv, String cardHolderName, String cardNumber,
			boolean isDebitCard, int expiryMonth, int expiryYear,
			String customerEmailAddress, String customerFirstName,
			String customerLastName, String customerPhoneNumber,
			int customerCountryCode) {
		this.scan2Pay = scan2Pay;
		this.merchantSite = merchantSite;
		this.siteId = siteId;
		this.amountToPay = amountToPay;
		this.description = description;
		this.reference = reference;
		this.answeredQuestions = answeredQuestions;
		this.cardCvv = cardCvv;
		this.cardHolderName = cardHolderName;
		this.cardNumber = cardNumber;
		this.isDebitCard = isDebitCard;
		this.expiryMonth = expiryMonth;
		this.expiryYear = expiryYear;
		this.customerEmailAddress = customerEmailAddress;
		this.customerFirstName = customerFirstName;
		this.customerLastName = customerLastName;
		this.customerPhoneNumber = customerPhoneNumber;
		this.customerCountryCode = customerCountryCode;
	}

	@Override
	protected ProcessPaymentResponse doInBackground(Void... params) {
		ZoomLoginService service = new ZoomLoginService(this.scan2Pay);
		String baseMerchantPaymentUrl = this.merchantSite
				.getPaymentGatewayUrl();
		String merchantSecurityToken = this.merchantSite
				.getExternalMerchantToken();
		// The site's currency must already be set; GetMerchantSiteTask sets it only when a
		// currency with the site's currency id is found.
		String currencyISOCode = this.merchantSite.getCurrency().getIsoCode();

		Countries countries = service
				.getCountries(this.customerCountryCode);
		// A null country response stops here, before any payment request is sent.
		if (countries == null)
			return null;
		String customerCountryISOCode = null;
		// The loop keeps the last match, not the first.
		for (Country country : countries.getCountries()) {
			if (country.getId() == this.customerCountryCode)
				customerCountryISOCode = country.getIsoCode();
		}

		// With no matching country id, the numeric code is sent as text, e.g. 27 becomes "27",
		// which the later toLowerCase leaves unchanged.
		if (customerCountryISOCode == null)
			customerCountryISOCode = String.valueOf(this.customerCountryCode);

		// The amount uses US symbols, so the decimal separator is a dot whatever the device
		// locale, with two fixed decimals and no grouping: 12.5 gives "12.50" and 1234.5 gives
		// "1234.50". Currency and country ISO codes are lower-cased. Expiry month and year are
		// sent unpadded, so March is "3".
		ProcessPaymentResponse resp = service.processPayment(
				baseMerchantPaymentUrl,
				String.valueOf(this.merchantSite.getExternalMerchantId()),
				String.valueOf(this.siteId), merchantSecurityToken,
				new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(this.amountToPay),
				this.description, this.reference, this.answeredQuestions,
				this.cardCvv, this.cardHolderName, this.cardNumber,
				this.isDebitCard, currencyISOCode.toLowerCase(),
				customerCountryISOCode.toLowerCase(),
				this.customerEmailAddress, this.customerFirstName,
				this.customerLastName, this.customerPhoneNumber,
				String.valueOf(this.expiryMonth),
				String.valueOf(this.expiryYear));

		return resp;
	}

	@Override
	protected void onPostExecute(ProcessPaymentResponse response) {
		if (response == null)
			this.scan2Pay.onNetworkError();
		else
			this.scan2Pay.onPaymentCompleted(response);
	}
}
