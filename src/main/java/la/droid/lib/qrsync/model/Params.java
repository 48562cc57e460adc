/*
 * Request parameters keyed by the enum's wire names; setters return this for chaining, and
 * Hashtable rejects null values with NullPointerException.
 */
package la.droid.lib.qrsync.model;

import java.util.Hashtable;

public class Params extends Hashtable<String, String> {

	public Params(ParamsEnum param, String value) {
		setParam(param, value);
	}

	public Params setParam(ParamsEnum param, int value) {
		// The int becomes text by concatenation, so 5 becomes "5".
		return setParam(param, "" + value);
	}

	public Params setParam(ParamsEnum param, String value) {
		put(param.getValue(), value);
		return this;
	}

}
