/*
 * Maps question data type ids to the Android InputType flags for their text fields.
 */
package la.droid.qr.priva.zapper.constant;

import android.text.InputType;

public enum QuestionTypeEnum {
	
	TEXT(1, InputType.TYPE_CLASS_TEXT), 
	/**
	 * 0 means no keyboard input flags, used by picker, checkbox, clickthrough and year picker.
	 */
	PICKER(2, 0), 
	NUMBER(3, InputType.TYPE_CLASS_NUMBER), 
	CHECKBOX(4, 0), 
	DATE(5, InputType.TYPE_CLASS_DATETIME), 
	EMAIL(6, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS), 
	PHONE(7, InputType.TYPE_CLASS_PHONE), 
	CLICKTHROUGH(8, 0), 
	YEAR_PICKER(9, 0);
	
	private int id;
	private int inputType;
	
	private QuestionTypeEnum(int id, int inputType) {
		this.id = id;
		this.inputType = inputType;
	}

	public int getId() {
		return id;
	}
	
	public int getInputType(){
		return inputType;
	}
	
	/**
	 * Returns null for any id outside 1 to 9.
	 */
	public static QuestionTypeEnum getQuestionType(int id){
		for(QuestionTypeEnum n : values())
			if(n.getId() == id)
				return n;
		return null;
	}
	
}
