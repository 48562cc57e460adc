package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted result of a pending registration: the key and the login payload it protects.
 */
public class RegistrationResponse extends BaseResponse {

	@SerializedName("Key")
	private String key;
	@SerializedName("Payload")
	private String payload;

	public String getKey() {
		return key;
	}

	public String getPayload() {
		return payload;
	}
}
