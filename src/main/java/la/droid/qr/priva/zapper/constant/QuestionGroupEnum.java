/*
 * Pairs question group ids 1 to 7 with their title string resources.
 */
package la.droid.qr.priva.zapper.constant;

import la.droid.qr.priva.R;

public enum QuestionGroupEnum {
	
	PERSONAL(1, R.string.personal_details), 
	ADDRESS(2, R.string.zapper_question_group_address),
	BILLING_ADDRESS(3, R.string.zapper_billing_address),
	SHIPPING_ADDRESS(4, R.string.zapper_shipping_address),
	CARD(5, R.string.payment_details),
	TERMS(6, R.string.zapper_question_group_terms),
	OTHERS(7, R.string.blank);

	private int id;
	private int titleStringId;
	
	private QuestionGroupEnum(int id, int titleStringId) {
		this.id = id;
		this.titleStringId = titleStringId;
	}

	public int getId() {
		return id;
	}

	public int getTitleStringId() {
		return titleStringId;
	}
	
	/**
	 * Unlike the other id lookups, an unknown id such as 0 falls back to OTHERS, so the result is
	 * never null.
	 */
	public static QuestionGroupEnum getQuestionType(int id){
		for(QuestionGroupEnum n : values())
			if(n.getId() == id)
				return n;
		return OTHERS;
	}
	
}
