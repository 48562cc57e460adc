/*
 * Merchant login details for a profile, written under PascalCase keys: merchant and site ids,
 * username and password, and merchant name and image. Only the two ids have getters; the other
 * four fields can only be set here.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileLogin implements Serializable {

	/**
	 * Both ids are ints, so an unset id is sent as 0 rather than left out.
	 */
	@SerializedName("MerchantId")
	private int merchantId;
	@SerializedName("SiteId")
	private int siteId;
	@SerializedName("Username")
	private String username;
	@SerializedName("Password")
	private String password;
	@SerializedName("MerchantName")
	private String merchantName;
	@SerializedName("MerchantImage")
	private String merchantImage;

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantImage(String merchantImage) {
		this.merchantImage = merchantImage;
	}
}
