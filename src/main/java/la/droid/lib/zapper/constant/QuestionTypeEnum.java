/*
 * Maps question type ids to constants, each paired with an input type number read through
 * getInputType.
 */
package la.droid.lib.zapper.constant;

/**
 * Question Type helper enum.
 */
public enum QuestionTypeEnum {

	TEXT (1, 1),
	PICKER (2, 0),
	NUMBER (3, 2),
	CHECKBOX (4, 0),
	DATE (5, 4),
	EMAIL (6, 33),
	PHONE (7, 3),
	CLICKTHROUGH (8, 0),
	YEAR_PICKER (9, 0),
	HIDDEN (10, 0),
	READ_ONLY (11, 1),
	TIP (13, 0);

	private int code;
	private int inputType;

	QuestionTypeEnum(int code, int inputType) {
		this.code = code;
		this.inputType = inputType;
	}

	public int getCode() {
		return code;
	}

	public int getInputType() {
		return inputType;
	}

	/**
	 * Codes run 1 to 11 plus 13; any other id, 12 included, falls back to TEXT, so the result is
	 * never null.
	 */
	public static QuestionTypeEnum fromCode(int code) {
		for (QuestionTypeEnum typeEnum : QuestionTypeEnum.values()) {
			if (typeEnum.getCode() == code) {
				return typeEnum;
			}
		}
		// just return text by default
		return QuestionTypeEnum.TEXT;
	}
}
