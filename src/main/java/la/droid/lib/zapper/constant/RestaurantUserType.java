package la.droid.lib.zapper.constant;

/**
 * User type enumerator for restaurant app
 */
public enum RestaurantUserType {

	/**
	 * Restaurant user roles with their numeric values.
	 */
	WAITER(1);

	private int value;

	RestaurantUserType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
