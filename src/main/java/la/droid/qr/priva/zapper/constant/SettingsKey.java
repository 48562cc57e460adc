package la.droid.qr.priva.zapper.constant;

/**
 * Nombre de llaves de configuracion
 */
public class SettingsKey {

	/**
	 * Every preference key built below starts with this prefix, so changing it orphans every value
	 * already stored under the old keys.
	 */
	public static final String PREF_PRE = "la.droid.qr.priva.nombre_prefs.my_profile.";
	public static final String PREF_PASSWORD_EMAIL = PREF_PRE + "pwd_set";

	public static final String PREF_TC_AGREED = PREF_PRE + "tc_agreed";
    public static final String PREF_LAST_SAVED_QUESTIONS = PREF_PRE + "list_questions_last";
	/**
	 * Alias of PREF_LAST_SAVED_QUESTIONS; both names read and write the same preference.
	 */
	public static final String PREF_SAVED_QUESTIONS = PREF_LAST_SAVED_QUESTIONS;

	private static final String ENCRYPTED_SUFFIX = ".encrypted";
	private static final String PREF_OBFUSCATED_SUFFIX = ".obfuscated";

	public static final String PARAM_ZOOM_LOGIN = "la.droid.qr.priva.my_profile.zoom_login";

	public static final String PREF_COUNTRIES_PICK_ID = "la.droid.qr.priva.nombre_prefs.my_profile.countries_pick_id";

	public static final String PREF_ACCESS_TOKEN = "la.droid.qr.priva.nombre_prefs.fb.access_token";
	public static final String PREF_ACCESS_EXPIRES = "la.droid.qr.priva.nombre_prefs.fb.access_expires";

	/**
	 * Obtiene la llave de tipo String
	 * @param questionId identificador de pregunta
	 * @param groupId grupo de preguntas
	 * @return la llave correspondiente
	 */
	public static String getSettingsKey(int questionId, int groupId) {
		// Example: question 7 in group 3 gives PREF_PRE + "7.3".
		return PREF_PRE + questionId + "." + groupId;
	}
	
	/**
	 * Obtiene la llave de tipo String
	 * @param questionId identificador de pregunta
	 * @param groupId grupo de preguntas
	 * @return la llave correspondiente
	 */
	public static String getSettingsKey(int questionId, int groupId, int page) {
		String prefKey = getSettingsKey(questionId, groupId);
		// Page 0 or negative adds no suffix, so page 0 shares the key of the two-argument form.
		if (page > 0) {
			prefKey += "." + page;
		}
		return prefKey;
	}
	
	/**
	 * Obtiene la llave de tipo String
	 * @param questionId identificador de pregunta
	 * @param groupId grupo de preguntas
	 * @return la llave correspondiente
	 */
	public static String getEncryptedSettingsKey(int questionId, int groupId, int page) {
		// The suffix goes before the page, e.g. question 7, group 3, page 2 gives PREF_PRE +
		// "7.3.encrypted.2".
		String prefKey = getSettingsKey(questionId, groupId) + ENCRYPTED_SUFFIX;
		if (page > 0) {
			prefKey += "." + page;
		}
		return prefKey;
	}
	
	public static String getObfuscatedSettingsKey(int questionId, int groupId, int page) {
		String prefKey = getSettingsKey(questionId, groupId) + PREF_OBFUSCATED_SUFFIX;
		if (page > 0) {
			prefKey += "." + page;
		}
		return prefKey;
	}

	public static String getSettingsPagesKey(int groupId) {
		// PREF_PRE already ends in a dot, so these keys contain "..", e.g. PREF_PRE +
		// ".group_pages.3" for group 3.
		return PREF_PRE + ".group_pages." + groupId;
	}
	
	public static String getSettingsDefaultPage(int groupId) {
		return PREF_PRE + ".group_def_page." + groupId;
	}
	
	/**
	 * The page is always appended here, even when it is 0.
	 */
	public static String getSettingsAddressType(int groupId, int page) {
		return PREF_PRE + ".addr_type." + groupId + "." + page;
	}

}
