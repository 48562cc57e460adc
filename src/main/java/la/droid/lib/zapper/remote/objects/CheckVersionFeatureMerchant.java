/*
 * Per-merchant-site flag inside a feature entry, keyed by site id; Gson fills both fields and only
 * getters exist.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckVersionFeatureMerchant implements Serializable {

	@SerializedName("MerchantSiteId")
	private int merchantSiteId;
	@SerializedName("IsEnabled")
	private boolean enabled;

	public int getMerchantSiteId() {
		return merchantSiteId;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
