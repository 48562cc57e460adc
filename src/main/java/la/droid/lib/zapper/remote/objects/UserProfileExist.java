/*
 * Response flags read from "ProfileExist" and "IsSuccess"; each stays false unless the JSON
 * supplies true.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileExist implements Serializable{

	@SerializedName("ProfileExist")
	private boolean profileExist;
	@SerializedName("IsSuccess")
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public boolean isProfileExist() {
		return profileExist;
	}
	
}
