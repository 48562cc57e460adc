package la.droid.lib.gcm.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Defines an object to support a JSON de-serialization of action parameters sent to the client
 */
public class RestaurantUserDeletePush implements Serializable {
    /**
     * A missing ServiceEnabled reads as false, which makes deleteUserHistory wipe all history.
     */
    @SerializedName("MerchantSiteId")
    private int merchantSiteId;
    @SerializedName("ServiceEnabled")
    private boolean serviceEnabled;

    public int getMerchantSiteId() {
        return merchantSiteId;
    }

    public boolean getServiceEnabled() {
        return serviceEnabled;
    }
}
