/*
 * Holds a stored user profile as returned for a restore: logins, an identifier, an update date
 * string, a format version and the grouped answers, together with a success flag and an error
 * message. Its five data fields and their JSON keys match those of SaveUserProfile, so saved
 * content reads back into this type under the same names.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RestoreUserProfile implements Serializable{

	private static final long serialVersionUID = -1459727865446711488L;
	
	@SerializedName("Logins")
	private List<ProfileLogin> logins;
	@SerializedName("Guid")
	private String guid;
	/**
	 * Holds the raw string from the reply, and nothing in this class parses it as a date.
	 */
	@SerializedName("UpdatedUtcDate")
	private String updatedUtcDate;
	/**
	 * This is 0 when the key is missing, and this class does not check it against any known
	 * format.
	 */
	@SerializedName("UserProfileFormatVersion")
	private int userProfileFormatVersion;
	@SerializedName("UserProfile")
	private List<UserProfileGroup> userProfile;
	/**
	 * This is false when the reply has no IsSuccess key, so a missing flag reads as a failure.
	 */
	@SerializedName("IsSuccess")
	private boolean isSuccess;
	@SerializedName("ErrorMessage")
	private String errorMessage;
	
	public List<ProfileLogin> getLogins() {
		return logins;
	}
	public void setLogins(List<ProfileLogin> logins) {
		this.logins = logins;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getUpdatedUtcDate() {
		return updatedUtcDate;
	}
	public void setUpdatedUtcDate(String updatedUtcDate) {
		this.updatedUtcDate = updatedUtcDate;
	}
	public int getUserProfileFormatVersion() {
		return userProfileFormatVersion;
	}
	public void setUserProfileFormatVersion(int userProfileFormatVersion) {
		this.userProfileFormatVersion = userProfileFormatVersion;
	}
	public List<UserProfileGroup> getUserProfile() {
		return userProfile;
	}
	public void setUserProfile(List<UserProfileGroup> userProfile) {
		this.userProfile = userProfile;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
