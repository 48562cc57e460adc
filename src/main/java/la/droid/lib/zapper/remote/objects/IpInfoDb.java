/*
 * Geolocation lookup reply with camelCase keys, unlike the PascalCase keys elsewhere; every value
 * is a string, and the setters allow filling one by hand.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpInfoDb implements Serializable {

	@SerializedName("statusCode")
	private String statusCode;
	@SerializedName("ipAddress")
	private String ipAddress;
	@SerializedName("countryCode")
	private String countryCode;
	@SerializedName("countryName")
	private String countryName;

	/**
	 * The status code comes back as text, so callers compare it as a string rather than a number.
	 */
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
