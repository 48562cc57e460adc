package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One restaurant order of the history, as the server sends it and as tb_RestaurantHistory keeps it.
 */
public class RestaurantOrderHistoryItem implements Serializable {

	@SerializedName("OrderDate")
	private String orderDate;
	@SerializedName("Id")
	private int id;
	@SerializedName("ExternalOrderId")
	private int externalOrderId;
	@SerializedName("Reference")
	private String reference;
	@SerializedName("CurrencyId")
	private int currencyId;
	@SerializedName("MerchantId")
	private int merchantId;
	@SerializedName("MerchantSiteId")
	private int merchantSiteId;
	@SerializedName("MerchantSiteName")
	private String merchantSiteName;
	@SerializedName("Amount")
	private double amount;
	@SerializedName("DynamicFields")
	private String dynamicFields;
	@SerializedName("Status")
	private int status;

	public RestaurantOrderHistoryItem(String orderDate, int id, int externalOrderId, String reference, int currencyId,
			int merchantId, int merchantSiteId, String merchantSiteName, double amount, String dynamicFields, int status) {
		this.orderDate = orderDate;
		this.id = id;
		this.externalOrderId = externalOrderId;
		this.reference = reference;
		this.currencyId = currencyId;
		this.merchantId = merchantId;
		this.merchantSiteId = merchantSiteId;
		this.merchantSiteName = merchantSiteName;
		this.amount = amount;
		this.dynamicFields = dynamicFields;
		this.status = status;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public int getId() {
		return id;
	}

	public int getExternalOrderId() {
		return externalOrderId;
	}

	public String getReference() {
		return reference;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public int getMerchantSiteId() {
		return merchantSiteId;
	}

	public String getMerchantSiteName() {
		return merchantSiteName;
	}

	public Double getAmount() {
		return amount;
	}

	public String getDynamicFields() {
		return dynamicFields;
	}

	public int getStatus() {
		return status;
	}

	public int getStatusId() {
		return status;
	}

	/**
	 * The merchant site the order was placed at.
	 */
	public String getMerchantName() {
		return merchantSiteName == null ? "" : merchantSiteName;
	}

	/**
	 * The order's own name: its reference, or its order number when it has none.
	 */
	public String getName() {
		return reference == null || reference.trim().length() == 0 ? "#" + externalOrderId : reference;
	}

	/**
	 * The heading of the order's detail screen: the merchant site.
	 */
	public String getTitle() {
		return getMerchantName();
	}

	/**
	 * The order's number at the restaurant.
	 */
	public String getDetails() {
		return "#" + externalOrderId;
	}
}
