/*
 * Sends one payment for a scanned merchant site in the background and reports the outcome to the
 * Scan2Pay screen. It first turns the user's stored country answer into a country code. When the
 * merchant site lacks them, it fills in merchant id, token and currency from the QR code info.
 * Finally it formats the amounts and calls the payment endpoint. A failed lookup returns null with
 * offline set, and handleResult passes that flag to handleNetError.
 */
package la.droid.lib.zapper.remote.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.DecimalFormat;
import java.util.List;

import app.droid.lib.Scan2Pay;
import la.droid.lib.gcm.RegistrationStore;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.dialog.ConfigHelper;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.Countries;
import la.droid.lib.zapper.remote.objects.Country;
import la.droid.lib.zapper.remote.objects.Currencies;
import la.droid.lib.zapper.remote.objects.Currency;
import la.droid.lib.zapper.remote.objects.MerchantSite;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.lib.zapper.remote.objects.QrCodeInfo;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;

public class ProcessPaymentTask extends AsyncTask<Void, String, ProcessPaymentResponse> {
	/**
	 * Also serves as the Context for the remote client and registration store, and receives the
	 * result.
	 */
	private Scan2Pay scanner;
	private MerchantSite merchantSite;
	private int qrId;
	private int terminalId;
	private double amount;
	private double tipAmount;
	private double serviceAmount;
	private double taxAmount;
	private boolean useWallet;
	private String description;
	private String reference;
	private List<QuestionAnswer> answers;
	private String customerName;
	private String email;
	private String phone;
	private boolean saveCard;
	private int installments;
	private int months;
	private String comment;
	private String code;
	private String ticket;
	private String invoice;
	private int countryId;
	/**
	 * Set only when a remote lookup fails, to tell the error handler whether the network was
	 * unavailable.
	 */
	private boolean offline = false;
	private SharedPreferences prefs;

	@Override
	protected ProcessPaymentResponse doInBackground(Void... params) {
		return processPayment(params);
	}
	
	@Override
	protected void onPostExecute(ProcessPaymentResponse result) {
		handleResult(result);
	}
	
	public ProcessPaymentTask(Scan2Pay scanner, 
			int qrId, MerchantSite merchantSite, 
			int terminalId, 
			double amount, 
			double tipAmount, 
			double taxAmount,
			double serviceAmount,
			String reference,
			String description,
			List<QuestionAnswer> answers,
			String customerName,
			String email,
			String phone,
			boolean saveCard,
			int installments,
			int months,
			String comment,
			String code,
			String ticket,
			String invoice, 
			int countryId,
			boolean useWallet,
			SharedPreferences prefs) {
		this.scanner = scanner;
		this.merchantSite = merchantSite;
		this.qrId = qrId;
		this.terminalId = terminalId;
		this.amount = amount;
		this.tipAmount = tipAmount;
		this.taxAmount = taxAmount;
		this.serviceAmount = serviceAmount;
		this.useWallet = useWallet;
		this.description = description;
		this.reference = reference;
		this.answers = answers;
		this.customerName = customerName;
		this.email = email;
		this.phone = phone;
		this.saveCard = saveCard;
		this.installments = installments;
		this.months = months;
		this.comment = comment;
		this.code = code;
		this.ticket = ticket;
		this.invoice = invoice;
		this.countryId = countryId;
		this.prefs = prefs;
	}
	
	protected ProcessPaymentResponse processPayment(Void... params) {
		ZapperRemoteClient client = new ZapperRemoteClient(scanner);
		// Set some params, we might need to change them if they were not specified in the QR
		String merchantId = String.valueOf(merchantSite.getExternalMerchantId());
		String merchantToken = merchantSite.getExternalMerchantToken();
		String currencyCode = merchantSite.getCurrency().getCode();

		Countries countries = client.getCountries(countryId);
		// The answer stored under the country id is a country name, matched case-insensitively
		// against the server's list.
		String givenCountry = ConfigHelper.getAnswerValue(scanner, prefs, QuestionEnum.ADDRESS_COUNTRY.getCode(), String.valueOf(countryId));
		String countryCode = null;
		// With no stored answer the country list is not needed, so a missing list does not stop
		// the payment.
		if (givenCountry != null && givenCountry.length() > 0) {
			if (countries == null || countries.getCountries() == null) {
				offline = !BaseRemoteClient.isNetworkAvailable(this.scanner);
				return null;
			}
			for (Country c : countries.getCountries()) {
				if (c.getName().equalsIgnoreCase(givenCountry)) {
					countryCode = c.getCode();
					break;
				}
			}
		}
		// No answer, or no matching name, falls back to the numeric country id as the code, e.g.
		// 27 becomes "27".
		if (countryCode == null)
			countryCode = String.valueOf(countryId);
		
		RegistrationStore rs = new RegistrationStore(scanner);
		String gcm = rs.getRegistrationId();
		// A missing registration id is sent as an empty string, and the reply's cached flag is
		// then false.
		if (gcm == null || gcm.trim().length() == 0) {
			gcm = "";
		}
		// A merchant id of "0" counts as missing, as does an empty token or id.
		if (merchantToken == null || merchantToken.length() == 0 || merchantId == null || merchantId.trim().length() == 0 || "0".equals(merchantId)) {
			// Wait briefly, then read the merchant details from the QR code info
			try { Thread.sleep(2500); } catch (Exception e) {}
			QrCodeInfo qci = client.getQrCodeInfo(qrId, terminalId, TaskType.SCAN2PAY.getCode());
			if (qci == null || qci.getSiteInfo() == null) {
				offline = !BaseRemoteClient.isNetworkAvailable(this.scanner);
				return null;
			}
			merchantId = String.valueOf(qci.getSiteInfo().getExternalMerchantId());
			merchantToken = qci.getSiteInfo().getExternalMerchantToken();
			// If the currency list is unavailable or has no matching id, the merchant site's own
			// currency code is kept.
			int siteCurrencyId = qci.getSiteInfo().getCurrencyId();
			Currencies cc = client.getCurrencies(siteCurrencyId);
			if (cc != null && cc.getCurrencies() != null) {
				for (Currency c : cc.getCurrencies()) {
					if (c.getId() == siteCurrencyId) {
						currencyCode = c.getCode();
						break;
					}
				}
			}
		}
		// No grouping symbol is used, so 1234.5 formats as "1234.50". In a locale with a comma
		// decimal separator this gives "1234,50", and the replace turns it back into "1234.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		ProcessPaymentResponse result = client.processPayment(
				merchantId, String.valueOf(this.terminalId), merchantToken, df.format(this.amount).replace(",", "."), 
				df.format(this.tipAmount).replace(",", "."), this.description, this.reference, this.answers, this.customerName, this.email, 
				this.phone, this.saveCard, currencyCode.toUpperCase(), countryCode.toUpperCase(), this.comment, this.code, this.ticket, this.invoice,
				String.valueOf(installments), String.valueOf(months), gcm, this.useWallet, df.format(this.taxAmount).replace(",", "."), df.format(this.serviceAmount).replace(",", "."));
		// cached is true only when a registration id was sent.
		if (result != null)
			result.cached = gcm != null && gcm.trim().length() > 0;
		return result;
	}
	
	/**
	 * A null result means a lookup or the payment call failed. offline is set only on the two
	 * lookup paths, so a failed payment call is reported with offline false.
	 */
	protected void handleResult(ProcessPaymentResponse result) {
		if (result == null)
			scanner.handleNetError(this.offline);
		else
			scanner.onPaymentCompleted(result);
	}
}
