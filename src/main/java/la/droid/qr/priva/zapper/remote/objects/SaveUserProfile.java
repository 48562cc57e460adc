/*
 * A request body for saving a user profile: logins, an identifier, an update date string, a format
 * version and the grouped profile answers. It has the same five fields and JSON keys as
 * RestoreUserProfile, but no success or error fields.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaveUserProfile implements Serializable{	
	
	private static final long serialVersionUID = 4288820360303672173L;
	
	@SerializedName("Logins")
	private List<ProfileLogin> logins;
	@SerializedName("Guid")
	private String guid;
	/**
	 * A String, so its format is whatever the caller puts in; this class neither fills it nor
	 * checks it.
	 */
	@SerializedName("UpdatedUtcDate")
	private String updatedUtcDate;
	@SerializedName("UserProfileFormatVersion")
	private int userProfileFormatVersion;
	/**
	 * Nested as groups, then subgroups, then questions, following UserProfileGroup and
	 * UserProfileSubGroup.
	 */
	@SerializedName("UserProfile")
	private List<UserProfileGroup> userProfile;
	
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
	
}
