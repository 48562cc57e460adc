/*
 * Maps each question the server can ask to its numeric id and the string resource used as its
 * label. fromCode resolves a server id to a constant, and getCode or getId give the id back, so
 * lookups depend on the number, not the ordinal.
 */
package la.droid.lib.zapper.constant;

import app.droid.lib.StringIds2;

/**
 * Question helper enum
 */
public enum QuestionEnum {

	/**
	 * Uses 1001, outside the 1 to 43 run the other entries take, and shares its label resource
	 * with ALIAS (32).
	 */
	CREDIT_CARD_ALIAS(1001, StringIds2.question_alias),
	EMAIL(1, StringIds2.question_email),
	FIRSTNAME(2, StringIds2.question_first_name),
	LASTNAME(3, StringIds2.question_last_name),
	TITLE(4, StringIds2.question_title),
	NAME (5, StringIds2.question_name),
	PREFERRED_USERNAME(6, StringIds2.question_preferred_username),
	PASSWORD(7, StringIds2.question_password),
	PHONE_NUMBER(8, StringIds2.question_phone_number),
	GENDER(9, StringIds2.question_gender),
	DATE_OF_BIRTH(10, StringIds2.question_date_of_birth),
	WEBSITE(11, StringIds2.question_website),
	ADDRESS_LINE_1(12, StringIds2.question_address_line_1),
	ADDRESS_LINE_2(13, StringIds2.question_address_line_2),
	ADDRESS_CITY(14, StringIds2.question_city),
	ADDRESS_COUNTY(15, StringIds2.question_county),
	ADDRESS_ZIPCODE(16, StringIds2.question_zipcode),
	ADDRESS_COUNTRY(17, StringIds2.question_country),
	CREDIT_CARD_TYPE(18, StringIds2.question_card_type),
	CREDIT_CARD_NUMBER(19, StringIds2.question_card_number),
	CREDIT_CARD_NAME(20, StringIds2.question_card_name),
	CREDIT_CARD_ISSUE_NUMBER(21, StringIds2.question_issue_number),
	CREDIT_CARD_START_DATE_MONTH(22, StringIds2.question_start_month),
	CREDIT_CARD_START_DATE_YEAR(23, StringIds2.question_start_year),
	CREDIT_CARD_EXPIRY_DATE_MONTH(24, StringIds2.question_expiry_month),
	CREDIT_CARD_EXPIRY_DATE_YEAR(25, StringIds2.question_expiry_year),
	CREDIT_CARD_CVC(26, StringIds2.question_cvc),
	TERMS_TERMS_AND_CONDITIONS(27, StringIds2.question_terms),
	TERMS_RECEIVE_MAIL(28, StringIds2.question_receive_mail),
	TERMS_RECEIVE_MAIL_THIRD_PARTY(29, StringIds2.question_receive_mail_third_party),
	CREDIT_CARD_DEBIT(30, StringIds2.question_debit),
	DESCRIPTION(31, StringIds2.question_description),
	ALIAS(32, StringIds2.question_alias),
	REFERENCE(33, StringIds2.question_reference),
	AMOUNT(34, StringIds2.question_amount),
	INVOICE(35, StringIds2.question_invoice),
	/**
	 * These four entries, like OWNER_ADDRESS and OWNER_TYPE below, carry the empty label resource
	 * instead of a question label.
	 */
	FEE_FIXED(36, StringIds2.empty_label),
	FEE_PERCENTAGE(37, StringIds2.empty_label),
	MERCHANT_NAME(38, StringIds2.empty_label),
	MERCHANT_CURRENCY(39, StringIds2.empty_label),
	RESTAURANT_TIP(40, StringIds2.question_tip),
	/**
	 * The only entry whose label resource is 0 instead of a StringIds2 value, so code that loads
	 * getNameRes must handle 0 for it.
	 */
	RESTAURANT_SERVICE_CHARGE(41, 0),
    OWNER_ADDRESS(42, StringIds2.empty_label),
    OWNER_TYPE(43, StringIds2.empty_label),
    ;


	private int code;
	private int nameRes;

	QuestionEnum(int code, int nameRes) {
		this.code = code;
		this.nameRes = nameRes;
	}

	public int getCode() {
		return code;
	}

	public int getNameRes() {
		return nameRes;
	}

	/**
	 * Scans values() in declaration order; all ids are distinct, e.g. fromCode(9) gives GENDER and
	 * fromCode(1001) gives CREDIT_CARD_ALIAS.
	 */
	public static QuestionEnum fromCode(int code) {

		for (QuestionEnum questionEnum : QuestionEnum.values()) {
			if (questionEnum.getCode() == code) {
				return questionEnum;
			}
		}
		// Ids with no constant, such as 0 or 44, give null here, whereas QuestionGroupEnum and
		// QuestionTypeEnum fall back to a default.
		return null;
	}

	/**
	 * The same number as getCode, under the name older callers use.
	 */
	public int getId() {
		return code;
	}
}
