/*
 * Gson reply that adds a code and a password to the base flags; the stats and user keys are filled
 * too but have no getters.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

public class CreateSync extends BaseSync {

	@SerializedName("code")
	private String code;

	@SerializedName("password")
	private String password;

	@SerializedName("stats")
	private String stats = null;

	/**
	 * Boxed Integer, so it stays null rather than 0 when the key is absent.
	 */
	@SerializedName("user")
	private Integer user = null;

	public CreateSync() {
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

}
