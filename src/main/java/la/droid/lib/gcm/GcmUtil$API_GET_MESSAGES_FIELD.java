package la.droid.lib.gcm;

/**
 * Form field names for the get-messages request. The string values must match what the server
 * expects.
 */
enum GcmUtil$API_GET_MESSAGES_FIELD {
	DEVICE("device"),
	LAST_ID("last_id"),
	TIME("time"),
	HASH("hash");	

	public String value;

	private GcmUtil$API_GET_MESSAGES_FIELD(String value){
		this.value = value;
	}
}
