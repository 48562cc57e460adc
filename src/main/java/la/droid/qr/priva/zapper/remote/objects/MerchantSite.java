/*
 * Describes one merchant site as sent in JSON: a display name, a URL, a logo string, currency
 * details, an external merchant id and token, and a payment gateway URL. Gson fills the fields,
 * and the getters and setters only pass them through.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantSite implements Serializable {

	private static final long serialVersionUID = -6720970260557109830L;
	
	@SerializedName("SiteName")
	private String siteName;
	@SerializedName("SiteZapperTechUrl")
	private String siteZapperTechUrl;
	@SerializedName("SiteLogo")
	private String siteImage;
	private Currency currency;
	/**
	 * This is 0 when the CurrencyId key is missing, because an int field starts at 0.
	 */
	@SerializedName("CurrencyId")
	private int currencyId;
	/**
	 * This is an int, so Gson fails to parse a JSON number outside the int range rather than
	 * cutting it down to fit.
	 */
	@SerializedName("ExternalMerchantId")
	private int externalMerchantId;
	@SerializedName("ExternalMerchantToken")
	private String externalMerchantToken;
	@SerializedName("PaymentGatewayUrl")
	private String paymentGatewayUrl;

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

	public String getSiteZapperTechUrl() {
		return siteZapperTechUrl;
	}

	public void setSiteZapperTechUrl(String siteZapperTechUrl) {
		this.siteZapperTechUrl = siteZapperTechUrl;
	}

	public String getSiteImage() {
		return siteImage;
	}

	public void setSiteImage(String siteImage) {
		this.siteImage = siteImage;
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

	public String getPaymentGatewayUrl() {
		return paymentGatewayUrl;
	}

	public void setPaymentGatewayUrl(String paymentGatewayUrl) {
		this.paymentGatewayUrl = paymentGatewayUrl;
	}
	
}
