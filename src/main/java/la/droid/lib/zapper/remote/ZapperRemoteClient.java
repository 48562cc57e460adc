package la.droid.lib.zapper.remote;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.PickerOptionEnum;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.objects.BaseResponse;
import la.droid.lib.zapper.remote.objects.CheckVersionResponse;
import la.droid.lib.zapper.remote.objects.Countries;
import la.droid.lib.zapper.remote.objects.Currencies;
import la.droid.lib.zapper.remote.objects.Currency;
import la.droid.lib.zapper.remote.objects.DynamicFields;
import la.droid.lib.zapper.remote.objects.EncryptionKeyResponse;
import la.droid.lib.zapper.remote.objects.GetMerchantSiteQuestionsResponse;
import la.droid.lib.zapper.remote.objects.GetQuestionsResponse;
import la.droid.lib.zapper.remote.objects.GetStatusesRequest;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.PickerOption;
import la.droid.lib.zapper.remote.objects.ProcessPaymentRequest;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.lib.zapper.remote.objects.QrCodeInfo;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.remote.objects.QuestionAnswerStatic;
import la.droid.lib.zapper.remote.objects.RegistrationPollResponse;
import la.droid.lib.zapper.remote.objects.RegistrationRequest;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryResponse;
import la.droid.lib.zapper.remote.objects.RestaurantRegisterData;
import la.droid.lib.zapper.remote.objects.RestaurantRegisterResponse;

/**
 * Every call to the profile and payment server. The server address comes from BaseRemoteClient;
 * each call's path is a string resource formatted with the call's values. A call that gets no
 * reply it can read returns null.
 */
public class ZapperRemoteClient extends BaseRemoteClient {

	/**
	 * Stored questions, currencies and countries are reused for a day before they are asked again.
	 */
	private static final long refreshMillis = 24L * 60 * 60 * 1000;

	private static String cachedCurrencies;
	private static String cachedCountries;
	private static List<PickerOption> countryPickerOptions;
	private static String keyEmail;
	private static EncryptionKeyResponse cachedKey;

	public ZapperRemoteClient(Context context) {
		super(context);
	}

	/**
	 * Forgets the picker lists read from the database, so the next read sees the rebuilt table.
	 */
	public static synchronized void clearPickerCache() {
		countryPickerOptions = null;
	}

	/**
	 * The options of the country picker list, read once from the stored picker options.
	 */
	public List<PickerOption> getCountryPickerOptions() {
		synchronized (ZapperRemoteClient.class) {
			if (countryPickerOptions == null) {
				int listId = getPrefs().getInt(PreferenceKeys.countryPickerIdKey, PickerOptionEnum.COUNTRY.getValue());
				ZapperDataStore store = new ZapperDataStore(context);
				store.open();
				try {
					countryPickerOptions = store.getPickerOptions(listId);
				} finally {
					store.close();
				}
			}
			return countryPickerOptions;
		}
	}

	/**
	 * The definitions of the given questions: the stored ones when they were fetched in the last
	 * day and cover every question asked for (marked fromCache), else the server's, which are then
	 * stored.
	 */
	public GetQuestionsResponse getQuestions(List<MerchantSiteQuestion> questions) {
		ZapperDataStore store = new ZapperDataStore(context);
		long last = getPrefs().getLong(PreferenceKeys.questionsKey, 0);
		if (System.currentTimeMillis() - last < refreshMillis) {
			GetQuestionsResponse stored = store.loadQuestions(questions);
			if (stored != null && stored.getQuestions() != null && stored.getQuestions().size() > 0) {
				stored.setSuccess(true);
				stored.fromCache = true;
				return stored;
			}
		}
		GetQuestionsResponse response = read(getResource(buildUrl(StringIds2.urlQuestions)), GetQuestionsResponse.class);
		if (response != null && response.isSuccess() && response.getQuestions() != null) {
			store.saveQuestions(response);
			getPrefs().edit().putLong(PreferenceKeys.questionsKey, System.currentTimeMillis()).commit();
		}
		return response;
	}

	public GetMerchantSiteQuestionsResponse getMerchantSiteQuestions(int merchantId, int siteId, int taskId) {
		return read(getResource(buildUrl(StringIds2.urlMerchantSiteQuestions, merchantId, siteId, taskId)),
				GetMerchantSiteQuestionsResponse.class);
	}

	public QrCodeInfo getQrCodeInfo(int merchantId, int siteId, int taskId) {
		return read(getResource(buildUrl(StringIds2.urlQrCodeInfo, merchantId, siteId, taskId)), QrCodeInfo.class);
	}

	/**
	 * All currencies; the list is asked again when it is older than a day or lacks the given id.
	 */
	public Currencies getCurrencies(int currencyId) {
		synchronized (ZapperRemoteClient.class) {
			if (cachedCurrencies == null) {
				cachedCurrencies = getPrefs().getString(PreferenceKeys.currenciesKey + ".data", null);
			}
			long last = getPrefs().getLong(PreferenceKeys.currenciesKey, 0);
			Currencies stored = parse(cachedCurrencies, Currencies.class);
			if (stored != null && stored.getCurrencies() != null
					&& System.currentTimeMillis() - last < refreshMillis && hasCurrency(stored, currencyId)) {
				return stored;
			}
			BaseResponse resp = getResource(buildUrl(StringIds2.urlCurrencies));
			Currencies fetched = read(resp, Currencies.class);
			if (fetched == null || fetched.getCurrencies() == null) {
				// An old list is better than none when the server cannot be reached
				return stored;
			}
			cachedCurrencies = resp.getExtraInfo();
			getPrefs().edit().putString(PreferenceKeys.currenciesKey + ".data", cachedCurrencies)
					.putLong(PreferenceKeys.currenciesKey, System.currentTimeMillis()).commit();
			return fetched;
		}
	}

	private static boolean hasCurrency(Currencies currencies, int currencyId) {
		// Ids below 1 are not looked up by id, the caller matches them by code
		if (currencyId <= 0) {
			return true;
		}
		for (Currency c : currencies.getCurrencies()) {
			if (c != null && c.getId() == currencyId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All countries, kept for a day like the currencies.
	 */
	public Countries getCountries(int countryId) {
		synchronized (ZapperRemoteClient.class) {
			if (cachedCountries == null) {
				cachedCountries = getPrefs().getString(PreferenceKeys.countriesKey + ".data", null);
			}
			long last = getPrefs().getLong(PreferenceKeys.countriesKey, 0);
			Countries stored = parse(cachedCountries, Countries.class);
			if (stored != null && stored.getCountries() != null && System.currentTimeMillis() - last < refreshMillis) {
				return stored;
			}
			BaseResponse resp = getResource(buildUrl(StringIds2.urlCountries));
			Countries fetched = read(resp, Countries.class);
			if (fetched == null || fetched.getCountries() == null) {
				return stored;
			}
			cachedCountries = resp.getExtraInfo();
			getPrefs().edit().putString(PreferenceKeys.countriesKey + ".data", cachedCountries)
					.putLong(PreferenceKeys.countriesKey, System.currentTimeMillis()).commit();
			return fetched;
		}
	}

	/**
	 * Sends a card payment. The card number and CVC arrive already encrypted; amounts are text with
	 * a dot as decimal separator.
	 */
	public ProcessPaymentResponse processPayment(String merchantId, String siteId, String merchantToken,
			String amount, String feeAmount, String description, String reference, List<QuestionAnswer> answers,
			String cardCvv, String cardHolderName, String cardNumber, boolean debitCard, String currencyCode,
			String countryCode, String email, String firstName, String lastName, String phone,
			String expiryMonth, String expiryYear, String pushToken, boolean expressOrder,
			String serviceChargeAmount, String tipAmount) {
		ProcessPaymentRequest request = new ProcessPaymentRequest();
		request.setMerchantId(merchantId);
		request.setSiteId(siteId);
		request.setMerchantSecurityToken(merchantToken);
		request.setAmount(amount);
		request.setFeeAmount(feeAmount);
		request.setServiceChargeAmount(serviceChargeAmount);
		request.setTipAmount(tipAmount);
		request.setReference(reference);
		request.setReferenceLabel(description);
		request.setCardCvv(cardCvv);
		request.setCardHolderName(cardHolderName);
		request.setCardNumber(cardNumber);
		request.setCardType(debitCard ? "1" : "0");
		request.setCurrencyIsoCode(currencyCode);
		request.setCustomerCountryIsoCode(countryCode);
		request.setCustomerEmailAddress(email);
		request.setCustomerFirstName(firstName);
		request.setCustomerLastName(lastName);
		request.setCustomerPhoneNumber(phone);
		request.setExpiryMonth(expiryMonth);
		request.setExpiryYear(expiryYear);
		request.setDevicePushToken(pushToken);
		request.setOrderType(expressOrder);
		request.setCustomerLanguageCode(CommonUtil.getLocaleCode(context));
		if (answers != null) {
			List<QuestionAnswerStatic> statics = new ArrayList<QuestionAnswerStatic>();
			for (QuestionAnswer answer : answers) {
				if (answer != null) {
					statics.add(new QuestionAnswerStatic(answer));
				}
			}
			request.setDynamicFields(gson.toJson(new DynamicFields(statics, null)));
		}
		return read(postResource(buildUrl(StringIds2.urlProcessPayment), request), ProcessPaymentResponse.class);
	}

	/**
	 * The current status of each payment id.
	 */
	public ProcessPaymentResponse getStatuses(List<String> paymentIds) {
		return read(postResource(buildUrl(StringIds2.urlPaymentStatuses), new GetStatusesRequest(paymentIds)),
				ProcessPaymentResponse.class);
	}

	/**
	 * Hands the encrypted registration, login or purchase data of a session to the server.
	 */
	public BaseResponse registerUser(String sessionId, RegistrationRequest request) {
		return read(postResource(buildUrl(StringIds2.urlRegisterUser, encode(sessionId)), request), BaseResponse.class);
	}

	/**
	 * Polls the result of a registration session.
	 */
	public RegistrationPollResponse pollRegistration(String sessionId) {
		return read(getResource(buildUrl(StringIds2.urlRegistrationPoll, encode(sessionId))),
				RegistrationPollResponse.class);
	}

	/**
	 * Polls the result of a login session, whose stored login is dropped when it fails.
	 */
	public RegistrationPollResponse getRegistrationPoll(String sessionId) {
		return read(getResource(buildUrl(StringIds2.urlLoginPoll, encode(sessionId))), RegistrationPollResponse.class);
	}

	public RestaurantRegisterResponse registerRestaurant(String merchantId, String siteId, RestaurantRegisterData data) {
		return read(postResource(buildUrl(StringIds2.urlRegisterRestaurant, encode(merchantId), encode(siteId)), data),
				RestaurantRegisterResponse.class);
	}

	/**
	 * Asks whether this version of the app is current, telling the server who asks.
	 */
	public CheckVersionResponse checkVersion(String installationId, String pushToken, String phone) {
		return read(getResource(buildUrl(StringIds2.urlCheckVersion, encode(QrdLibApplication.getVersionName(context)),
				encode(installationId), encode(pushToken), encode(phone))), CheckVersionResponse.class);
	}

	/**
	 * The restaurant orders of this device: all of them, or those since the given UTC time.
	 */
	public RestaurantOrderHistoryResponse fetchRestaurantOrderHistory(String pushToken, String installationId,
			boolean fullHistory, String since) {
		return read(getResource(buildUrl(StringIds2.urlOrderHistory, encode(pushToken), encode(installationId),
				fullHistory ? 1 : 0, encode(since))), RestaurantOrderHistoryResponse.class);
	}

	/**
	 * The encryption key of an e-mail address; the last key is reused unless a refresh is forced.
	 */
	public EncryptionKeyResponse fetchEncryptionKey(String email, boolean forceRefresh) {
		synchronized (ZapperRemoteClient.class) {
			if (!forceRefresh && cachedKey != null && email != null && email.equals(keyEmail)) {
				return cachedKey;
			}
		}
		EncryptionKeyResponse response = read(getResource(buildUrl(StringIds2.urlEncryptionKey, encode(email))),
				EncryptionKeyResponse.class);
		if (response != null && response.getEncryptionKey() != null) {
			synchronized (ZapperRemoteClient.class) {
				keyEmail = email;
				cachedKey = response;
			}
		}
		return response;
	}

	/**
	 * Sends answers the user has given so far, so the server can offer them the next time.
	 */
	public BaseResponse prefillAnswers(List<QuestionAnswer> answers) {
		return read(postResource(buildUrl(StringIds2.urlPrefillAnswers), answers), BaseResponse.class);
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * The reply's JSON (kept by the executor as extra info) read as the given type.
	 */
	private <T> T read(BaseResponse response, Class<T> type) {
		if (response == null) {
			return null;
		}
		return parse(response.getExtraInfo(), type);
	}

	private <T> T parse(String json, Class<T> type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			CommonUtil.logError("ZapperRemoteClient", "Unreadable reply for " + type.getSimpleName(), e);
			return null;
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
