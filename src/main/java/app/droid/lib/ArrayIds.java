package app.droid.lib;

/**
 * Ids of string array resources.
 * One field per name the code uses, set from R.
 */
public class ArrayIds {
	public static final int storeCountries = R.array.storeCountries;
}
