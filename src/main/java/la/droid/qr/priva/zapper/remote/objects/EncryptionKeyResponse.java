/*
 * Carries an email address and an encryption key, read from the JSON keys Email and EncryptionKey,
 * in addition to the fields of its base response class.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

public class EncryptionKeyResponse extends BaseResponse {

	private static final long serialVersionUID = 1790596203062714811L;

	@SerializedName("Email")
	private String email;
	/**
	 * Holds the raw string from the reply, and nothing in this class decodes or checks it.
	 */
	@SerializedName("EncryptionKey")
	private String encryptionKey;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}
}
