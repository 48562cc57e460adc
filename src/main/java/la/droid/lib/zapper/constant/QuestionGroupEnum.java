/*
 * Maps question group ids 1 to 10 to constants with a label resource; the last four groups share
 * the empty label.
 */
package la.droid.lib.zapper.constant;

import app.droid.lib.StringIds2;

/**
 * Question Group extractor
 */
public enum QuestionGroupEnum {

	PERSONAL (1, StringIds2.group_personal),
	ADDRESS(2, StringIds2.group_address),
	BILLING_ADDRESS(3, StringIds2.group_billing_address),
	SHIPPING_ADDRESS(4, StringIds2.group_shipping_address),
	CARD(5, StringIds2.group_card),
	TERMS(6, StringIds2.group_terms),
	OTHERS(7, StringIds2.empty_label),
	CUSTOM(8, StringIds2.empty_label),
	FEES(9, StringIds2.empty_label),
	SYSTEM(10, StringIds2.empty_label);

	private int code;
	private int nameRes;

	QuestionGroupEnum(int code, int nameRes) {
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
	 * Never returns null: an unknown id such as 0 or 11 yields OTHERS, the same result as id 7, so
	 * callers cannot tell an unrecognized group from a real OTHERS one.
	 */
	public static QuestionGroupEnum fromCode(int code) {
		for (QuestionGroupEnum groupEnum : QuestionGroupEnum.values()) {
			if (groupEnum.getCode() == code) {
				return groupEnum;
			}
		}
		// group by default for unrecognized groups
		return QuestionGroupEnum.OTHERS;
	}

	/**
	 * The same number as getCode, under the name older callers use.
	 */
	public int getId() {
		return code;
	}
}
