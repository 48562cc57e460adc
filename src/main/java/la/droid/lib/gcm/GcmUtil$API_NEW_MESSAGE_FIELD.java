package la.droid.lib.gcm;

/**
 * Form field names for the new-message request. MESSAGE_64 is posted as "message".
 */
enum GcmUtil$API_NEW_MESSAGE_FIELD {
	DEVICE("device"),
	MESSAGE_64("message"),
	RATING("rating"),
	HASH("hash"),
	DESTINATION("destination"),
	DESTINATION_KEY("destination_key");

	public String value;

	private GcmUtil$API_NEW_MESSAGE_FIELD(String value){
		this.value = value;
	}
}
