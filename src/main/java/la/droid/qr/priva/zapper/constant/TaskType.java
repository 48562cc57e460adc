/*
 * Enum of task kinds, each carrying an integer id, with getType mapping an id back to its
 * constant.
 */
package la.droid.qr.priva.zapper.constant;

public enum TaskType {

	REGISTRATION(0),
	LOGIN(0),
	PURCHASE(1),
	SET_LOCATION(3),
	STATIC_CODE(4),
	DYNAMIC_CODE(5);
	
	private int id;
	
	private TaskType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	/**
	 * Id 0 yields REGISTRATION, the first declared match, while an unmatched id such as 2 yields
	 * null.
	 */
	public static TaskType getType(int id) {
		for (TaskType type : TaskType.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}
	
}
