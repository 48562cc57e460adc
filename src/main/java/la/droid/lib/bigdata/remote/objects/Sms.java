/*
 * Text message payload holding a destination phone number and a message body, both plain strings.
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sms implements Serializable {

    @SerializedName("phone") private String phone;
    @SerializedName("message") private String message;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
