package la.droid.lib.gcm.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Defines an object to support a JSON de-serialization of action parameters sent to the client
 */
public class ActionData implements Serializable {
    /**
     * The names must match the JSON keys exactly. Missing numbers stay 0 and a missing description
     * stays null.
     */
    @SerializedName("PaymentId")
    private int paymentId;
    @SerializedName("StatusId")
    private int statusId;
    @SerializedName("ErrorDescription")
    private String errorDescription;

    public int getPaymentId() {
        return paymentId;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
