/*
 * Payload holding one phone number string, serialized under "phone".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Phone implements Serializable {

    @SerializedName("phone") private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
