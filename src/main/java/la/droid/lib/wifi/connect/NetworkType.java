package la.droid.lib.wifi.connect;

/**
 * Represents the different available Network types
 *
 */
public enum NetworkType {
	/**
	 * Constant order fixes each ordinal, so reordering changes any value stored or compared by
	 * ordinal.
	 */
	WEP, WPA, NO_PASSWORD
}
