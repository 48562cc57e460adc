/*
 * Client for the profile, payment, merchant and reference-data endpoints, built on the URL and
 * request helpers of BaseService. Most methods build a URL from a resource format, send a GET or
 * POST, and turn the response text into a typed object with Gson. Currencies, countries and
 * questions are cached as raw JSON text in SharedPreferences, split into numbered chunks of up to
 * 4096 characters. Each cache also stores a timestamp in seconds and a language tag, and it is
 * reused only while it is fresh, the language still matches and the ids asked for appear in it.
 * registerUserOnZapper gathers profile answers, falling back to stored settings, and posts them
 * through registerUserDetails.
 */
package la.droid.qr.priva.zapper.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import la.droid.qr.priva.R;
import la.droid.qr.priva.comun.Util;
import la.droid.qr.priva.zapper.constant.MyProfileData;
import la.droid.qr.priva.zapper.constant.QuestionEnum;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;
import la.droid.qr.priva.zapper.constant.SettingsKey;
import la.droid.qr.priva.zapper.remote.objects.AnswersList;
import la.droid.qr.priva.zapper.remote.objects.BaseResponse;
import la.droid.qr.priva.zapper.remote.objects.Countries;
import la.droid.qr.priva.zapper.remote.objects.CreateSessionDataRequest;
import la.droid.qr.priva.zapper.remote.objects.CreateSessionDataResponse;
import la.droid.qr.priva.zapper.remote.objects.Currencies;
import la.droid.qr.priva.zapper.remote.objects.EncryptionKeyResponse;
import la.droid.qr.priva.zapper.remote.objects.GetMerchantSiteQuestionsResponse;
import la.droid.qr.priva.zapper.remote.objects.GetMerchantSiteResponse;
import la.droid.qr.priva.zapper.remote.objects.GetQuestionsResponse;
import la.droid.qr.priva.zapper.remote.objects.GetStatusesRequest;
import la.droid.qr.priva.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.qr.priva.zapper.remote.objects.ProcessPaymentRequest;
import la.droid.qr.priva.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.qr.priva.zapper.remote.objects.QuestionAnswer;
import la.droid.qr.priva.zapper.remote.objects.RegisterUserDetailsRequest;
import la.droid.qr.priva.zapper.remote.objects.RegisterUserRequest;
import la.droid.qr.priva.zapper.remote.objects.RegisterUserResponse;
import la.droid.qr.priva.zapper.remote.objects.RestoreUserProfile;
import la.droid.qr.priva.zapper.remote.objects.SaveUserProfile;
import la.droid.qr.priva.zapper.remote.objects.UserProfileExist;

public class ZoomLoginService extends BaseService {

	// Currencies & Countries stored data
	private SharedPreferences SETTINGS;
	/**
	 * Base key for the currency cache. Chunks live under base.1, base.2 and so on, and the
	 * language tag under base.lang.
	 */
	private static final String PREF_LAST_CURRENCIES = "la.droid.qr.priva.nombre_prefs_s2p_curr_last";
	private static final String PREF_LAST_COUNTRIES = "la.droid.qr.priva.nombre_prefs_s2p_country_last";
	private static final String PREF_LAST_CURRENCIES_TIME = "la.droid.qr.priva.nombre_prefs_s2p_curr_last_time";
	private static final String PREF_LAST_COUNTRIES_TIME = "la.droid.qr.priva.nombre_prefs_s2p_country_last_time";
	
	/**
	 * Opens the preferences file lazily on first use and reuses the same instance afterwards.
	 */
	private SharedPreferences getSettings() {
		if (this.SETTINGS == null) {
			this.SETTINGS = context.getSharedPreferences("la.droid.qr.priva.nombre_prefs", 0);
		}
		return this.SETTINGS;
	}	
	
	
	public ZoomLoginService(Context context) {
		super(context);
	}

	public RestoreUserProfile restoreUserProfile(String msisdn, String otp) {
		URL url = buildURL(R.string.settings_url_restore_user_profile, msisdn, otp);
		BaseResponse resp = executeGetRequest(url);
		return gson.fromJson(resp.getString(), RestoreUserProfile.class);
	}
	
	public BaseResponse saveUserProfile(String msisdn, String hash, SaveUserProfile profile) {
		URL url = buildURL(R.string.settings_url_create_user_profile, msisdn, hash);
		return executePostRequest(url, profile);
	}

	public UserProfileExist doesUserProfileExist(String msisdn, boolean isRestoring) {
		// The restoring flag is sent as "1" or "0" in the formatted URL.
		URL url = buildURL(R.string.settings_url_profile_exist, msisdn, isRestoring ? "1" : "0");
		BaseResponse resp = executeGetRequest(url);
		return gson.fromJson(resp.getString(), UserProfileExist.class);
	}
	
	public BaseResponse createUserProfile(String msisdn, String guid) {
		URL url = buildURL(R.string.settings_url_create_user_profile, msisdn, guid);
		// POSTs with a null model, so this call sends no request object.
		return executePostRequest(url, null);
	}

	public ProcessPaymentResponse processPayment(String baseMerchantPaymentUrl, String merchantId, String siteId,
			String merchantSecurityToken, String amount, String description,
			String reference, List<QuestionAnswer> answeredQuestions,
			String cardCvc, String cardHolderName, String cardNumber,
			boolean isDebitCard, String currencyISOCode,
			String customerCountryISOCode, String customerEmailAddress,
			String customerFirstName, String customerLastName,
			String customerPhoneNumber, String expiryMonth, String expiryYear) {
		
		ProcessPaymentRequest request = new ProcessPaymentRequest();
		request.setAmount(amount);
		request.setCardCvv(cardCvc);
		request.setCardHolderName(cardHolderName);
		request.setCardNumber(cardNumber);
		// Card type is "1" for debit and "0" otherwise.
		request.setCardType(isDebitCard ? "1" : "0");
		request.setCurrencyISOCode(currencyISOCode);
		request.setCustomerCountryISOCode(customerCountryISOCode);
		request.setCustomerEmailAddress(customerEmailAddress);
		request.setCustomerFirstName(customerFirstName);
		request.setCustomerLastName(customerLastName);
		request.setCustomerPhoneNumber(customerPhoneNumber);
		request.setDescription(description);
		request.setExpiryMonth(expiryMonth);
		request.setExpiryYear(expiryYear);
		request.setMerchantId(merchantId);
		request.setMerchantSecurityToken(merchantSecurityToken);
		request.setReference(reference);
		request.setSiteId(siteId);
		
		// Add the questions
		String jsonDynamicFields = new String();
		// Builds a single-quoted map of questionId to answer, with ", " between entries. For
		// example, answers {12:"O'Neil", 15:"x"} give {'12':'O\'Neil', '15':'x'}, and an empty
		// list gives {}. answeredQuestions and every answer value must be non-null, or this loop
		// throws.
		jsonDynamicFields += "{";
		boolean needComma = false;
		for (QuestionAnswer questionAnswer : answeredQuestions) {
			if (!needComma) {
				needComma = true;
			} else {
				jsonDynamicFields += ", ";
			}
			String answerValue = questionAnswer.getAnswerValue();
			// Apostrophes in an answer are backslash-escaped so they cannot close the quoted value
			// early.
			answerValue = answerValue.replace("'", "\\'");
			jsonDynamicFields += "'" + questionAnswer.getQuestionId() + "':'" + answerValue + "'";
		}
		jsonDynamicFields += "}";
		request.setDynamicFields(jsonDynamicFields);
		
		// The debug flag follows the same dev resource that BaseService uses to choose the dev
		// server.
		request.setDebug(Boolean.parseBoolean(context.getString(R.string.settings_dev_enabled)));

		// Unlike most calls, the base here is the caller-supplied merchant payment URL, not the
		// server base URL.
		URL url = buildURL(baseMerchantPaymentUrl + context.getString(R.string.settings_url_process_payment));
		BaseResponse resp = executePostRequest(url, request);
		return gson.fromJson(resp.getString(), ProcessPaymentResponse.class);
	}
	
	public Currencies getCurrencies(int currencyId) {
		String sCurrencies =  null;

		int lastTime = getSettings().getInt(PREF_LAST_CURRENCIES_TIME, 0);
		// Times are whole seconds since the epoch. The stored time defaults to 0, so a first run
		// is always stale unless the refresh window is huge.
		int actualTime = (int) (System.currentTimeMillis() / 1000);
		int secondsRefresh = Integer.parseInt(context.getString(R.string.settings_questions_stored_seconds));
		
		String currentLanguage = getSettings().getString(PREF_LAST_CURRENCIES + ".lang", "en");
		String newLanguage = Util.getAcceptLanguage(context);
		
		// Cached text is reused only while it is younger than the refresh window and was fetched
		// for the current accept-language. The default language "en" means a missing tag matches
		// only when the current language is "en".
		if (((actualTime - lastTime) < secondsRefresh) && currentLanguage.equals(newLanguage)) {
			sCurrencies = "";
			String part = "";
			int i = 1;
			// Reassembles the chunks in order, starting at index 1, and stops at the first missing
			// index.
			while (part != null) {
				sCurrencies += part;
				part = getSettings().getString(PREF_LAST_CURRENCIES + "." + i, null);
				i++;
			}
			
			// The cache must contain the requested currency as the text "Id":<id>, (for id 7 that
			// is "Id":7,). If it does not, the cache is dropped and the data is fetched again.
			if (!sCurrencies.contains("\"Id\":" + currencyId + ",")) {
				sCurrencies = null;
			}
		}

		// Also refetches when no chunks were stored and the reassembled text is empty.
		if ((sCurrencies == null) || (sCurrencies.length() == 0)) {
			URL url = buildURL(R.string.settings_url_get_currencies);
			BaseResponse resp = executeGetRequest(url);
			sCurrencies = resp.getString();
			
			if (sCurrencies != null) {
				SharedPreferences.Editor edit = getSettings().edit();
				int finalLength = sCurrencies.length();
				int offset = 0;
				int i = 1;
				while (offset < finalLength) {
					// Splits the text into 4096-character chunks. For 9000 characters this writes
					// .1 (0–4096), .2 (4096–8192) and .3 (8192–9000).
					int lenToUse = Math.min(finalLength, offset + 4096);
					edit.putString(PREF_LAST_CURRENCIES + "." + i, sCurrencies.substring(offset, lenToUse));
					offset = lenToUse;
					i++;
				}
				// Removes the key just past the last chunk (.4 in the example above), so the
				// reader stops there even if an older, longer value left higher chunks behind.
				edit.remove(PREF_LAST_CURRENCIES + "." + i);
				// The time and language are written with the chunks in the same commit, so they
				// describe the text just stored.
				edit.putInt(PREF_LAST_CURRENCIES_TIME, actualTime).putString(PREF_LAST_CURRENCIES + ".lang", newLanguage).commit();
			}
		}
		
		// Parses either the cached or the freshly fetched text. Gson returns null when the text is
		// null.
		return gson.fromJson(sCurrencies, Currencies.class);
	}
	
	/**
	 * Same chunked, time- and language-checked cache as getCurrencies, under the country keys, and
	 * checked against countryId.
	 */
	public Countries getCountries(int countryId) {

		String sCountries = null;
		
		int lastTime = getSettings().getInt(PREF_LAST_COUNTRIES_TIME, 0);
		int actualTime = (int) (System.currentTimeMillis() / 1000);
		int secondsRefresh = Integer.parseInt(context.getString(R.string.settings_questions_stored_seconds));
		
		String currentLanguage = getSettings().getString(PREF_LAST_COUNTRIES + ".lang", "en");
		String newLanguage = Util.getAcceptLanguage(context);
		
		if (((actualTime - lastTime) < secondsRefresh) && currentLanguage.equals(newLanguage)) {
			sCountries = "";
			String part = "";
			int i = 1;
			while (part != null) {
				sCountries += part;
				part = getSettings().getString(PREF_LAST_COUNTRIES + "." + i, null);
				i++;
			}
			
			// The requested country id must appear as "Id":<id>, in the cached text, or the data
			// is fetched again.
			if (!sCountries.contains("\"Id\":" + countryId + ",")) {
				sCountries = null;
			}
		}

		if ((sCountries == null) || (sCountries.length() == 0)) {
			URL url = buildURL(R.string.settings_url_get_countries);
			BaseResponse resp = executeGetRequest(url);
			sCountries = resp.getString();
			
			if (sCountries != null) {
				SharedPreferences.Editor edit = getSettings().edit();
				int finalLength = sCountries.length();
				int offset = 0;
				int i = 1;
				while (offset < finalLength) {
					int lenToUse = Math.min(finalLength, offset + 4096);
					edit.putString(PREF_LAST_COUNTRIES + "." + i, sCountries.substring(offset, lenToUse));
					offset = lenToUse;
					i++;
				}
				edit.remove(PREF_LAST_COUNTRIES + "." + i);
				edit.putInt(PREF_LAST_COUNTRIES_TIME, actualTime).putString(PREF_LAST_COUNTRIES + ".lang", newLanguage).commit();
			}
		}
		
		return gson.fromJson(sCountries, Countries.class);
		
	}
	
	public ProcessPaymentResponse getPaymentStatuses(List<String> paymentIds) {
		URL url = buildURL(R.string.settings_url_get_payment_statuses);
		// Sends the list of payment ids as the POST body. The reply is parsed as a
		// ProcessPaymentResponse.
		GetStatusesRequest request = new GetStatusesRequest(paymentIds);
		BaseResponse resp = executePostRequest(url, request);
		return gson.fromJson(resp.getString(), ProcessPaymentResponse.class);
	}
	
	public GetMerchantSiteResponse getMerchantSites(int merchantId, int merchantSiteId) {
		URL url = buildURL(R.string.settings_url_get_merchant_sites, merchantId, merchantSiteId);
		BaseResponse resp = executeGetRequest(url);
		return gson.fromJson(resp.getString(), GetMerchantSiteResponse.class);
	}
	
	public GetMerchantSiteQuestionsResponse getMerchantSiteQuestions(int merchantId, int merchantSiteId, int taskId) {
		// merchantId, merchantSiteId and taskId fill the URL format in that order.
		URL url = buildURL(R.string.settings_url_get_merchant_sites_questions, merchantId, merchantSiteId, taskId);
		BaseResponse resp = executeGetRequest(url);
		GetMerchantSiteQuestionsResponse getMerchantSiteQuestions = gson.fromJson(resp.getString(), GetMerchantSiteQuestionsResponse.class);
		
		return getMerchantSiteQuestions;
	}
	
	/**
	 * Cached like currencies and countries, but the keys live under
	 * my_profile.list_questions_last. Validation checks every requested question rather than a
	 * single id.
	 */
	public GetQuestionsResponse getQuestions(List<MerchantSiteQuestion> questions) {
		
		String sQuestions =  null;

		// The bare key holds the fetch time, the .lang key holds the language, and the numbered .N
		// keys hold the chunks.
		int lastTime = getSettings().getInt("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last", 0);
		int actualTime = (int) (System.currentTimeMillis() / 1000);
		int secondsRefresh = Integer.parseInt(context.getString(R.string.settings_questions_stored_seconds));
		
		String currentLanguage = getSettings().getString("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last.lang", "en");
		String newLanguage = Util.getAcceptLanguage(context);
		
		if (((actualTime - lastTime) < secondsRefresh) && currentLanguage.equals(newLanguage)) {
			sQuestions = "";
			String part = "";
			int i = 1;
			while (part != null) {
				sQuestions += part;
				part = getSettings().getString("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last." + i, null);
				i++;
			}
			
			// Only questions with an id below 1000 must be present in the cached list
			if ((questions != null) && (!questions.isEmpty())) {
				for (MerchantSiteQuestion requestedQuestion : questions) {
					// Question ids of 1000 or more are not checked against the cache, so they can
					// never force a refetch.
					if (1000 <= requestedQuestion.getQuestionId()) {
						continue;
					}
					// One missing question id is enough to discard the whole cached list. When
					// questions is null or empty, any non-empty cached text is accepted.
					if (!sQuestions.contains("\"Id\":" + requestedQuestion.getQuestionId() + ",")) {
						sQuestions = null;
						break;
					}
				}
			}
		}

		if ((sQuestions == null) || (sQuestions.length() == 0)) {
			URL url = buildURL(R.string.settings_url_get_questions);
			BaseResponse resp = executeGetRequest(url);
			sQuestions = resp.getString();
			
			if (sQuestions != null) {
				SharedPreferences.Editor edit = getSettings().edit();
				int finalLength = sQuestions.length();
				int offset = 0;
				int i = 1;
				while (offset < finalLength) {
					int lenToUse = Math.min(finalLength, offset + 4096);
					edit.putString("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last." + i, sQuestions.substring(offset, lenToUse));
					offset = lenToUse;
					i++;
				}
				edit.remove("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last." + i);
				edit.putInt("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last", actualTime).putString("la.droid.qr.priva.nombre_prefs.my_profile.list_questions_last.lang", newLanguage).commit();
			}
		}
		
		return gson.fromJson(sQuestions, GetQuestionsResponse.class);
	}
	
	public BaseResponse registerUserDetails(String email, String firstName, String lastName, String country) {
		URL url = buildURL(R.string.settings_url_register_user_details);
		RegisterUserDetailsRequest request = new RegisterUserDetailsRequest(email, firstName, lastName, country);
		BaseResponse resp = executePostRequest(url, request);
		// The response text is parsed again as a BaseResponse, so the result reflects the JSON
		// body.
		return gson.fromJson(resp.getString(), BaseResponse.class);
	}
	
	public EncryptionKeyResponse setEncryptionKey(String email, String encryptionKey) {
		URL url = buildURL(R.string.settings_url_set_encryption_key);
		// An EncryptionKeyResponse object serves as the request body, carrying the email and the
		// key.
		EncryptionKeyResponse request = new EncryptionKeyResponse();
		request.setEmail(email);
		request.setEncryptionKey(encryptionKey);
		BaseResponse resp = executePostRequest(url, request);
		return gson.fromJson(resp.getString(), EncryptionKeyResponse.class);
	}
	
	public EncryptionKeyResponse getEncryptionKey(String email) {
		try {
			// URL-encodes the email as UTF-8 so it can sit inside the formatted URL. If encoding
			// fails, the raw email is used.
			email = URLEncoder.encode(email, "UTF-8");
		} catch (Exception e) {}
		URL url = buildURL(R.string.settings_url_get_encryption_key, email);
		BaseResponse resp = executeGetRequest(url);
		return gson.fromJson(resp.getString(), EncryptionKeyResponse.class);
	}
	
	public RegisterUserResponse registerUser(String sessionId, String password, List<QuestionAnswer> answers, String merchantZapperTechUrl) {
		// The full URL comes from the caller. If it is malformed, buildURL returns null and the
		// logging line that follows throws.
		URL url = buildURL(merchantZapperTechUrl);
		Log.e("registerUserRequest", url.toExternalForm());
		
		AnswersList answersList = new AnswersList();
		answersList.setAnswers(answers);
		
		RegisterUserRequest request = new RegisterUserRequest();
		// The answers are wrapped in an AnswersList and embedded as a JSON string in the data
		// field, not sent as a nested object.
		request.setData(new Gson().toJson(answersList));
		request.setSessionId(sessionId);
		request.setPassword(password);
		
		BaseResponse resp = executePostRequest(url, request);
		return gson.fromJson(resp.getString(), RegisterUserResponse.class);
	}
	
	public CreateSessionDataResponse createSessionData(String sessionId, String data, String merchantUrl, int taskId) {
		URL url = buildURL(merchantUrl);
		// Logs the target URL at error level under the method's name.
		Log.e("createSessionData", url.toExternalForm());
	
		CreateSessionDataRequest request = new CreateSessionDataRequest();
		request.setData(data);
		request.setSessionId(sessionId);
		request.setTaskId(taskId);
		
		BaseResponse resp = executePostRequest(url, request);
		return gson.fromJson(resp.getString(), CreateSessionDataResponse.class);
	}
	
	public void registerUserOnZapper(List<QuestionAnswer> answers) {
		SharedPreferences SETTINGS = context.getSharedPreferences("la.droid.qr.priva.nombre_prefs", 0);
		// Each field takes the answer from the list first. getAnswer then falls back to stored
		// profile settings, and returns "" if neither has a value.
		String email = getAnswer(QuestionEnum.EMAIL.getId(), answers, SETTINGS);
    	String firstName = getAnswer(QuestionEnum.FIRSTNAME.getId(), answers, SETTINGS);
    	String lastName = getAnswer(QuestionEnum.LASTNAME.getId(), answers, SETTINGS);
    	String country = getAnswer(QuestionEnum.ADDRESS_COUNTRY.getId(), answers, SETTINGS);
    	try {
    		// The country answer is an index into the country picker list chosen by the stored
    		// countries_pick_id, which defaults to 0; the picker's value replaces it. If the
    		// answer is not numeric, or the index is out of range, country keeps its raw answer.
    		String countryStr = MyProfileData.PICKER_OPTION_LISTS.get(getSettings().getInt("la.droid.qr.priva.nombre_prefs.my_profile.countries_pick_id", 0)).get(Integer.valueOf(country)).getPickerValue();
    		if (countryStr != null) {
    			country = countryStr;
    		}
    	} catch (Exception exc) {}
    	try {
    		// Failures while registering are caught and dropped, so this method always returns
    		// normally.
    		registerUserDetails(email, firstName, lastName, country);
    	} catch (Exception exc) {}
	}
	
	/**
	 * Returns the first non-null answer in listAnswers that matches questionId.
	 */
	private String getAnswer(int questionId, List<QuestionAnswer> listAnswers, SharedPreferences SETTINGS) {
		String answer = "";
		if ((listAnswers != null) && (!listAnswers.isEmpty())) {
			for (QuestionAnswer questionAnswer : listAnswers) {
				if (questionAnswer.getQuestionId() == questionId && questionAnswer.getAnswerValue() != null) {
					answer = questionAnswer.getAnswerValue();
					break;
				}
			}
		}
		
		// A blank or missing answer falls back to stored settings: slots 0 to 2 are checked in
		// turn, and within each slot every question group, via SettingsKey. The first stored
		// non-null value is returned, so lower slots win.
		if (answer == null || answer.trim().length() == 0) {
			for (int i = 0; i < 3; i++) {
				for (QuestionGroupEnum questionGroup : QuestionGroupEnum.values()) {
					String _answer = getSettings().getString(SettingsKey.getSettingsKey(questionId, questionGroup.getId(), i), null);
					if (_answer != null) {
						answer = _answer;
						return answer;
					}
				}
			}
		}
		
		return answer;
	}
}
