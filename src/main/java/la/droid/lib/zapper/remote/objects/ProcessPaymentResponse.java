/*
 * Payment reply: a status id, message, error description and per-payment data entries, read from
 * camelCase keys.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProcessPaymentResponse implements Serializable {

	@SerializedName("statusId")
	private int statusId;
	@SerializedName("message")
	private String message;
    @SerializedName("errorDescription")
    private String errorDescription;
	@SerializedName("data")
	private List<ProcessPaymentResponseData> data;

	/**
	 * Transient, so neither Gson nor Java serialization keeps it; it defaults to false.
	 */
	public transient boolean cached;

	public int getStatusId() {
		return statusId;
	}

    // prefers the error description when it is not blank
    public String getDisplayMessage() {
        // For example, errorDescription "  " trims to empty and message is returned; a null
        // errorDescription also falls back to message.
        return (null != errorDescription && errorDescription.trim().length() > 0) ? errorDescription : message;
    }

	public List<ProcessPaymentResponseData> getData() {
		return data;
	}

	/**
	 * Same value as getStatusId.
	 */
	public int getStatus() {
		return statusId;
	}

	/**
	 * Not the raw message: it goes through getDisplayMessage, so a non-blank error description
	 * takes its place.
	 */
	public String getMessage() {
		return getDisplayMessage();
	}
}
