/*
 * Holds a test password string and two request code integers.
 */
package la.droid.qr.priva.zapper.constant;

public class Constants {
	
	// Test Password
	public static final String	TEST_PASSWORD			= "aAzZ";
	
	// Request Code
	public static final int		REQ_USER_PASSWORD		= 101;
	public static final int		REQ_TC_AGREEMENT		= 111;

}
