/*
 * Describes a question group as read from JSON: its id, its name, an allowed count and an
 * encryption flag.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionGroup implements Serializable {

	private static final long serialVersionUID = 2949793890792830946L;

	@SerializedName("Id")
	private int id;
	@SerializedName("Name")
	private String name;
	/**
	 * This is 0 when AllowedNumber is missing, and this class does not check any count against it.
	 */
	@SerializedName("AllowedNumber")
	private int allowedNumber;
	/**
	 * Set for each group, separately from the StoreEncrypted flag on each NewQuestion; this class
	 * does not combine the two.
	 */
	@SerializedName("StoreEncrypted")
	private boolean storeEncrypted;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAllowedNumber() {
		return allowedNumber;
	}

	public void setAllowedNumber(int allowedNumber) {
		this.allowedNumber = allowedNumber;
	}

	public boolean isStoreEncrypted() {
		return storeEncrypted;
	}

	public void setStoreEncrypted(boolean storeEncrypted) {
		this.storeEncrypted = storeEncrypted;
	}

}
