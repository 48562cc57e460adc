/*
 * Login request body that sends a fixed request type along with the username and password.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginRequest implements Serializable {

	/**
	 * Preset, so an instance built by either constructor sends "loginrequest" as RequestType.
	 */
	@SerializedName("RequestType")
	private String requestType = "loginrequest";
	@SerializedName("Username")
	private String username;
	@SerializedName("Password")
	private String password;

	/**
	 * Leaves username and password null.
	 */
	public LoginRequest() {}

	public LoginRequest(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
