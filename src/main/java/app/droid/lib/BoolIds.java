package app.droid.lib;

/**
 * Ids of the logo drawn into a QR code (decoded as a bitmap).
 * One field per name the code uses, set from R.
 */
public class BoolIds {
	public static final int secondBoolId = R.drawable.second_bool_id;
}
