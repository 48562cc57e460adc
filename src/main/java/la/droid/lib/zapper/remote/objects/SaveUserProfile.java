/*
 * Write-only payload for a saved user profile: the login list, an update timestamp string, a
 * format version number and the profile itself as a list of question groups.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaveUserProfile implements Serializable {

	@SerializedName("Logins")
	private List<ProfileLogin> logins;

	@SerializedName("UpdatedUtcDate")
	private String updatedUtcDate;
	
	@SerializedName("UserProfileFormatVersion")
	private int userProfileFormatVersion;
	
	/**
	 * Top of a three-level tree: UserProfileGroup, then UserProfileSubGroup, then
	 * UserProfileQuestion, each level filled through its own setters.
	 */
	@SerializedName("UserProfile")
	private List<UserProfileGroup> userProfile;
	
	

	public void setLogins(List<ProfileLogin> logins) {
		this.logins = logins;
	}

	public void setUpdatedUtcDate(String updatedUtcDate) {
		this.updatedUtcDate = updatedUtcDate;
	}

	public void setUserProfileFormatVersion(int userProfileFormatVersion) {
		this.userProfileFormatVersion = userProfileFormatVersion;
	}

	public void setUserProfile(List<UserProfileGroup> userProfile) {
		this.userProfile = userProfile;
	}
	
}
