/*
 * One feature entry of a version-check reply: an id, an on/off flag, and per-merchant-site
 * entries, all filled by Gson from PascalCase keys.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckVersionFeature implements Serializable {

	@SerializedName("FeatureId")
	private int featureId;
	@SerializedName("Enabled")
	private boolean enabled;
	@SerializedName("Merchants")
	private List<CheckVersionFeatureMerchant> merchants;

	public int getFeatureId() {
		return featureId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Null when the JSON omits "Merchants", so callers must check before iterating.
	 */
	public List<CheckVersionFeatureMerchant> getMerchants() {
		return merchants;
	}
}
