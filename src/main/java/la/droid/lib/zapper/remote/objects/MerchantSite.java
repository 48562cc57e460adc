/*
 * Merchant site read from JSON: name, logo, currency id, external merchant id and token, and
 * payment gateway URL. The Currency object does not come from the JSON; it is held only through
 * setCurrency, and getCurrency and getDetails both return it.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantSite implements Serializable {
	
	@SerializedName("SiteName")
	private String siteName;
	@SerializedName("SiteLogo")
	private String siteLogo;
	/**
	 * Primitive int, so it is 0 when the JSON omits the key.
	 */
	@SerializedName("CurrencyId")
	private int currencyId;
	@SerializedName("ExternalMerchantId")
	private int externalMerchantId;
	@SerializedName("ExternalMerchantToken")
	private String externalMerchantToken;
	@SerializedName("PaymentGatewayUrl")
	private String paymentGatewayUrl;

	/**
	 * Transient, so Gson and Java serialization skip it; after either round trip it is null until
	 * it is set again.
	 */
	private transient Currency currency;

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteLogo() {
		return siteLogo;
	}

	public void setSiteLogo(String siteLogo) {
		this.siteLogo = siteLogo;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public int getExternalMerchantId() {
		return externalMerchantId;
	}

	public void setExternalMerchantId(int externalMerchantId) {
		this.externalMerchantId = externalMerchantId;
	}

    public String getExternalMerchantToken() {
        return externalMerchantToken;
    }

    public void setExternalMerchantToken(String externalMerchantToken) {
        this.externalMerchantToken = externalMerchantToken;
    }

	public void setPaymentGatewayUrl(String paymentGatewayUrl) {
		this.paymentGatewayUrl = paymentGatewayUrl;
	}

	/**
	 * Null-safe form of getSiteName: a missing name gives "", so callers can show or compare it
	 * without a null check.
	 */
	public String getName() {
		return siteName == null ? "" : siteName;
	}

	/**
	 * The currency resolved for the site; null until the lookup has found it.
	 */
	public Currency getDetails() {
		return currency;
	}
}
