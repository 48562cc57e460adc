/*
 * One payment's outcome inside a payment reply: id, status code and text, secure URL and error
 * description. A second set of accessors uses the same fields: setId writes paymentId,
 * getStatusCode and setStatusCode use paymentStatusId, setStatusText writes paymentStatus,
 * getMessage and setMessage use errorDescription, and setDetails writes secureUrl, so the two sets
 * always stay in step.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProcessPaymentResponseData implements Serializable {

	@SerializedName("PaymentId")
	private int paymentId;
	@SerializedName("PaymentStatusId")
	private int paymentStatusId;
	@SerializedName("PaymentStatus")
	private String paymentStatus;
    @SerializedName("SecureUrl")
	private String secureUrl;
    @SerializedName("ErrorDescription")
    private String errorDescription;

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public int getPaymentStatusId() {
		return paymentStatusId;
	}

	public void setPaymentStatusId(int paymentStatusId) {
		this.paymentStatusId = paymentStatusId;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

    public String getSecureUrl() {
        return secureUrl;
    }

    public void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setId(int paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * Same value as getPaymentStatusId.
     */
    public int getStatusCode() {
        return paymentStatusId;
    }

    public void setStatusCode(int statusCode) {
        this.paymentStatusId = statusCode;
    }

    public void setStatusText(String statusText) {
        this.paymentStatus = statusText;
    }

    /**
     * Returns the error description and is null when none was sent.
     */
    public String getMessage() {
        return errorDescription;
    }

    public void setMessage(String message) {
        this.errorDescription = message;
    }

    /**
     * Writes secureUrl, the same field that getSecureUrl reads.
     */
    public void setDetails(String secureUrl) {
        this.secureUrl = secureUrl;
    }
}
