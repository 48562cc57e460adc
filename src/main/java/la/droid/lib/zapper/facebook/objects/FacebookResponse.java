package la.droid.lib.zapper.facebook.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Facebook "me" reply, with the fields the profile form fills in.
 */
public class FacebookResponse implements Serializable {

	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	@SerializedName("username")
	private String username;
	@SerializedName("birthday")
	private String birthday;
	@SerializedName("email")
	private String email;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUsername() {
		return username;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}
}
