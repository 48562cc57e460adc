package la.droid.lib.comun;

/**
 * How a user of the inbox is named on screen: by the number the server gave them.
 */
public class UserFormatter {

	public static String format(int user) {
		return "#" + user;
	}
}
