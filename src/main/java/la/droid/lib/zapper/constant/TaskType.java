package la.droid.lib.zapper.constant;

/**
 * Task main type like signup and purchase
 */
public enum TaskType {

    /**
     * REGISTRATION and LOGIN share code 0.
     */
    REGISTRATION(0),
    LOGIN(0),
    PURCHASE(1),
    SET_LOCATION(3),
    SCAN2PAY(4),
    RESTAURANT_SCAN2PAY(6),
    RESTAURANT_REGISTRATION(7);

	private int code;

	TaskType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns the first match, so code 0 always yields REGISTRATION. Unknown codes return null.
	 */
	public static TaskType fromCode(int code) {
		for (TaskType taskEnum : TaskType.values()) {
			if (taskEnum.getCode() == code) {
				return taskEnum;
			}
		}
		return null;
	}

	/**
	 * The same number as getCode, under the name older callers use.
	 */
	public int getId() {
		return code;
	}
}
