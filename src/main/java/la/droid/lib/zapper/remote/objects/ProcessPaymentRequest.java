/*
 * Request body for a card payment: callers fill the customer, card, amount and reference fields
 * through setters, and Gson writes each field under its PascalCase key. Money values are strings,
 * so their formatting is up to the caller. Four fields start preset: language "en", platform type
 * 6, order type 3 and debug false. Fields never set stay null, and Gson leaves them out unless it
 * is built with serializeNulls.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProcessPaymentRequest implements Serializable {

	@SerializedName("MerchantId")
    private String merchantId;

	@SerializedName("MerchantSecurityToken")
    private String merchantSecurityToken;

    @SerializedName("CustomerPhoneNumber")
    private String customerPhoneNumber;

    /**
     * Taken as plain text; nothing here checks that it is a valid ISO code.
     */
    @SerializedName("CustomerCountryISOCode")
    private String customerCountryIsoCode;

    @SerializedName("CustomerEmailAddress")
    private String customerEmailAddress;

    @SerializedName("CustomerFirstName")
    private String customerFirstName;

    @SerializedName("CustomerLastName")
    private String customerLastName;

    @SerializedName("CardHolderName")
    private String cardHolderName;

    @SerializedName("CardType")
    private String cardType;

    @SerializedName("CardNumber")
    private String cardNumber;

    @SerializedName("CardCvv")
    private String cardCvv;

    @SerializedName("ExpiryMonth")
    private String expiryMonth;

    @SerializedName("ExpiryYear")
    private String expiryYear;

    @SerializedName("CurrencyISOCode")
    private String currencyIsoCode;

    /**
     * Amount, fee, service charge and tip are separate strings; the class neither adds them up nor
     * checks them.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("FeeAmount")
    private String feeAmount;

    @SerializedName("ServiceChargeAmount")
    private String serviceChargeAmount;

    @SerializedName("TipAmount")
    private String tipAmount;

    @SerializedName("Reference")
    private String reference;

    @SerializedName("ReferenceLabel")
    private String referenceLabel;

    @SerializedName("SiteId")
    private String siteId;

    /**
     * Stored as one string, so any nested data must be encoded before setDynamicFields; Gson
     * writes it as a quoted string, not as a nested object.
     */
    @SerializedName("DynamicFields")
    private String dynamicFields;

    @SerializedName("DevicePushToken")
    private String devicePushToken;

    /**
     * Defaults to "en"; setting null removes the key from the output under default Gson settings.
     */
    @SerializedName("CustomerLanguageCode")
    private String customerLanguageCode = "en";

    /**
     * Fixed at 6, and since there is no setter every request sends that value.
     */
    @SerializedName("PlatformType")
    private int platformType = 6;

    /**
     * Starts at 3; setOrderType(boolean) is the only way to change it.
     */
    @SerializedName("OrderType")
    private int orderType = 3;

    /**
     * Primitive, so Gson always writes it, even as false.
     */
    @SerializedName("Debug")
    private boolean debug = false;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantSecurityToken(String merchantSecurityToken) {
        this.merchantSecurityToken = merchantSecurityToken;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public void setCustomerCountryIsoCode(String customerCountryIsoCode) {
        this.customerCountryIsoCode = customerCountryIsoCode;
    }

    public void setCustomerEmailAddress(String customerEmailAddress) {
        this.customerEmailAddress = customerEmailAddress;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCurrencyIsoCode(String currencyIsoCode) {
        this.currencyIsoCode = currencyIsoCode;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setDebug(boolean value) {
        this.debug = value;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

	public void setCardCvv(String cardCvv) {
		this.cardCvv = cardCvv;
	}

    public void setDynamicFields(String dynamicFields) {
        this.dynamicFields = dynamicFields;
    }

    public void setCustomerLanguageCode(String customerLanguageCode) {
        this.customerLanguageCode = customerLanguageCode;
    }

    public void setDevicePushToken(String devicePushToken) {
        this.devicePushToken = devicePushToken;
    }

    /**
     * Maps the flag to a number: true gives 4 and false gives 3, so passing false restores the
     * default.
     */
    public void setOrderType(boolean expressOrder) {
        this.orderType = expressOrder ? 4 : 3;
    }

    public void setServiceChargeAmount(String serviceChargeAmount) {
        this.serviceChargeAmount = serviceChargeAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setReferenceLabel(String referenceLabel) {
        this.referenceLabel = referenceLabel;
    }
}
