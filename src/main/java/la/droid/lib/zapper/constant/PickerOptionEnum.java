/*
 * Numbers the kinds of picker lists from 0 for NONE to 10 for TIPS, read back through getValue;
 * there is no reverse lookup.
 */
package la.droid.lib.zapper.constant;

public enum PickerOptionEnum {

	NONE(0),
	TITLE(1),
	COUNTRY(2),
	GENDER(3),
	CARD_INSTITUTION(4),
	MONTHS(5),
	YEAR(6),
	CARD_TYPE(7),
	START_YEAR(8),
	EXPIRY_YEAR(9),
	TIPS(10);

	private int value;

	PickerOptionEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
