/*
 * Read-only site description taken from JSON: name, disabled flag, currency id, external merchant
 * id and token, payment gateway address and logo.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SiteInfo implements Serializable {

	@SerializedName("SiteName")
	private String siteName;

	@SerializedName("IsDisabled")
	private boolean disabled = false;

	@SerializedName("CurrencyId")
	private int currencyId;
	
	@SerializedName("ExternalMerchantId")
	private int externalMerchantId;
	@SerializedName("ExternalMerchantToken")
	private String externalMerchantToken;
	@SerializedName("PaymentGatewayUrl")
	private String paymentGatewayUrl;
	
	@SerializedName("SiteLogo")
	private String siteLogo;

	public String getSiteName() {
		return siteName;
	}

	public int getCurrencyId() {
		return currencyId;
	}
	/**
	 * Public and unannotated, unlike the private annotated fields, so callers can set it directly;
	 * getCurrencyId returns only the numeric id.
	 */
	public Currency currency;

	public int getExternalMerchantId() {
		return externalMerchantId;
	}

	public String getExternalMerchantToken() {
		return externalMerchantToken;
	}

	public String getPaymentGatewayUrl() {
		return paymentGatewayUrl;
	}

	public String getSiteLogo() {
		return siteLogo;
	}
	
}
