/*
 * Wi-Fi network payload holding a network name and an encryption type, both plain strings.
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WiFi implements Serializable {

    @SerializedName("ssid") private String ssid;

    /**
     * The encryption type is free text with no enum check, so any string passes through.
     */
    @SerializedName("encryptionType") private String encryptionType;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }
}
