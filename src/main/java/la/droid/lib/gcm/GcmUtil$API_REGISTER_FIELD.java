package la.droid.lib.gcm;

/**
 * Form field names for registration. LANGUAGE, APP_VERSION and OS_VERSION are also sent with new
 * messages.
 */
enum GcmUtil$API_REGISTER_FIELD {
	PUSH("push"),
	MANUFACTURER("manufacturer"),
	MODEL("model"),
	DEVICE("device"),
	OS_VERSION("android"),
	APP_VERSION("app"),
	LANGUAGE("lang");

	public String value;

	private GcmUtil$API_REGISTER_FIELD(String value){
		this.value = value;
	}
}
