/*
 * Builds SharedPreferences key strings by joining fixed suffixes onto two roots, the app package
 * name and the library preference name. The static final keys are computed once, when this class
 * is first loaded. Per-question keys come from methods that combine a question id, a group id and
 * a page index. Page 0 gives the unsuffixed key.
 */
package la.droid.lib.zapper.constant;

import app.droid.lib.QrdLib;

public class PreferenceKeys {
	public static final String zoomLoginKey = QrdLib.getAppPackage() + ".my_profile.zoom_login";
	/**
	 * Extends zoomLoginKey, so the two share a prefix.
	 */
	public static final String taskKey = zoomLoginKey + ".task";
	public static final String profileKeyPrefix = QrdLib.prefsName + ".my_profile.";
	public static final String pwdSetKey = profileKeyPrefix + "pwd_set";
	public static final String tcAgreedKey = profileKeyPrefix + "tc_agreed";
	public static final String fbAccessTokenKey = QrdLib.prefsName + ".fb.access_token";
	public static final String fbAccessExpiresKey = QrdLib.prefsName + ".fb.access_expires";
	public static final String listQuestionsLastTimeKey = profileKeyPrefix + "list_questions_lasttime";
	public static final String listQuestionsLastKey = profileKeyPrefix + "list_questions_last";
	public static final String countriesPickerIdKey = profileKeyPrefix + "countries_pick_id";
	public static final String phoneCountryKey = profileKeyPrefix + "phone_country";
	
	/**
	 * Key for one question in one group. For example, question 3 in group 2 gives profileKeyPrefix
	 * + "3.2".
	 */
	public static String pageKey(final int qId, final int groupId) {
		return profileKeyPrefix + qId + "." + groupId;
	}
	
	/**
	 * Page 0 and negative pages map to the plain pageKey. A positive page is appended, so question
	 * 3, group 2, page 2 gives prefix + "3.2.2".
	 */
	public static String pageKeyWithIndex(final int qId, final int groupId, final int page) {
		String key = pageKey(qId, groupId);
		if (page > 0) key += "." + page;
		return key;
	}
	
	/**
	 * Same layout as pageKeyWithIndex, with ".encrypted" placed before the page. For example,
	 * question 3, group 2, page 1 gives prefix + "3.2.encrypted.1".
	 */
	public static String encryptedPageKey(final int qId, final int groupId, final int page) {
		String key = profileKeyPrefix + qId + "." + groupId + ".encrypted";
		if (page > 0) key += "." + page;
		return key;
	}
	
	public static String obfuscatedPageKey(final int qId, final int groupId, final int page) {
		String key = profileKeyPrefix + qId + "." + groupId + ".obfuscated";
		if (page > 0) key += "." + page;
		return key;
	}
	
	public static String groupPagesKey(final int groupId) {
		// profileKeyPrefix already ends in a dot, so this key has two dots in a row, as in
		// "...my_profile..group_pages.4". Callers must use this method rather than rebuild the
		// string.
		String key = profileKeyPrefix + ".group_pages." + groupId;
		return key;
	}
	
	public static String groupDefaultPageKey(final int groupId) {
		String key = profileKeyPrefix + ".group_def_page." + groupId;
		return key;
	}
	
	public static final String titlePickerIdKey = QrdLib.prefsName + ".s2p.title_picker_id";
	public static final String countryPickerIdKey = QrdLib.prefsName + ".s2p.country_picker_id";
	public static final String genderPickerIdKey = QrdLib.prefsName + ".s2p.gender_picker_id";
	public static final String ccPickerIdKey = QrdLib.prefsName + ".s2p.cc_picker_id";
	public static final String monthPickerIdKey = QrdLib.prefsName + ".s2p.month_picker_id";
	public static final String expYearPickerIdKey = QrdLib.prefsName + ".s2p.expyear_picker_id";
	public static final String startYearPickerIdKey = QrdLib.prefsName + ".s2p.startyear_picker_id";
	public static final String ccAccPickerIdKey = QrdLib.prefsName + ".s2p.cc_acc_picker_id";
	public static final String tipsPickerIdKey = QrdLib.prefsName + ".s2p.tips_picker_id";
	/**
	 * These two keys also contain a doubled dot after the profile prefix. PickerCheckedListener
	 * writes groupAddressShippingKey.
	 */
	public static final String groupAddressBillingKey = profileKeyPrefix + ".group_address_billing";
	public static final String groupAddressShippingKey = profileKeyPrefix + ".group_address_shipping";
	
	/**
	 * Shared prefix for the last-date keys that follow, one per kind of reference data.
	 */
	private static final String lastDatePrefix = profileKeyPrefix + "last_date.";
	public static final String countriesKey = lastDatePrefix + "countries";
	public static final String currenciesKey = lastDatePrefix + "currencies";
	public static final String questionsKey = lastDatePrefix + "questions";
	public static final String groupsKey = lastDatePrefix + "groups";
	public static final String tasksKey = lastDatePrefix + "tasks";
	public static final String languagesKey = lastDatePrefix + "languages";
	
	/**
	 * No dot separates the package name from the suffix here, unlike zoomLoginKey.
	 */
	public static final String scanTaskTypeKey = QrdLib.getAppPackage() + "scan_task_type";
}
