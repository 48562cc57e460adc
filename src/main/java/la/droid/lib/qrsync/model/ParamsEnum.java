/*
 * Each constant carries the key string sent with request parameters, read through getValue. Most
 * keys match the constant name in lower case, but IS_JAPANESE is sent as "j".
 */
package la.droid.lib.qrsync.model;

public enum ParamsEnum {
	CODE("code"),
	CONTENT("content"),
	VISIBLE("visible"),
	URL("url"),
	SIZE("size"),
	IS_JAPANESE("j"),
	PASSWORD("password"),
	COLOR("color"),
	BARCODE("barcode"),
	UID("uid"),
	IS_INPUT("input"),
	STARRED("starred"),
	GPS("gps"),
	TOKEN("token"),
	DEVICE("device"),
	LIMIT("limit"),
	PRIORITY("priority"),
	SETTINGS("settings"),
	DATE("date"),
	PUSH("push");

	public String value;

	ParamsEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
