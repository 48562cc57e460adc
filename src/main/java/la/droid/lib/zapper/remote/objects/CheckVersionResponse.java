/*
 * Version-check reply: Gson reads a numeric status and the feature list, and the two checks below
 * compare that status with fixed codes.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckVersionResponse implements Serializable {

	@SerializedName("VersionStatus")
	private int versionStatus;
	@SerializedName("Features")
	private List<CheckVersionFeature> features;

	/**
	 * True only for status 2; any other value gives false, including 0 when the key is missing.
	 */
	public boolean isUpdateAvailable() {
		return 2 == versionStatus;
	}

	/**
	 * True only for status 3, so this and isUpdateAvailable never both hold for one reply.
	 */
	public boolean isUpdateRequired() {
		return 3 == versionStatus;
	}

	public List<CheckVersionFeature> getFeatures() {
		return features;
	}

}
