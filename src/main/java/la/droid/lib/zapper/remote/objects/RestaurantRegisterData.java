/*
 * Registration payload with lowercase JSON keys, filled field by field through setters before
 * serialization. Apart from platformType, no field has a default, so unset strings stay null and
 * unset ints stay 0.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantRegisterData implements Serializable {

	@SerializedName("firstname")
	private String firstName;

	@SerializedName("lastname")
	private String lastName;
	
	@SerializedName("msisdn")
	private String msisdn;
	
	@SerializedName("type")
	private int type;

	@SerializedName("ownertype")
	private int ownerType;
	
	@SerializedName("deviceid")
	private String deviceId;
	
	@SerializedName("pushtoken")
	private String pushToken;
	
	/**
	 * Starts as the string "2" and has no setter, so every instance sends this value.
	 */
	@SerializedName("platformType")
	private String platformType = "2";

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

}
