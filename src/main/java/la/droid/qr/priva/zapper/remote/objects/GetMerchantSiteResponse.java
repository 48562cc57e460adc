/*
 * Wraps one merchant site object, read from the JSON key Site, in addition to the base response
 * fields.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

public class GetMerchantSiteResponse extends BaseResponse {

	private static final long serialVersionUID = 1616131286720207104L;
	
	/**
	 * This is null when the reply has no Site key.
	 */
	@SerializedName("Site")
	private MerchantSite site;

	public MerchantSite getSite() {
		return site;
	}

	public void setSite(MerchantSite site) {
		this.site = site;
	}
	
}
