/*
 * Reply carrying an email and an encryption key on top of the BaseResponse fields, with a pending
 * flag that is kept only in memory.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

public class EncryptionKeyResponse extends BaseResponse {

	@SerializedName("Email")
	private String email;
	@SerializedName("EncryptionKey")
	private String encryptionKey;

	/**
	 * Transient, so Gson and Java serialization both skip it; it stays false unless setPending is
	 * called.
	 */
	public transient boolean pending = false;

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	/**
	 * Returns the same field as getEncryptionKey.
	 */
	public String getKey() {
		return encryptionKey;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
}
