/*
 * Wraps a WiFi as a DataItem under the JSON key "wifi".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class WiFiHolder extends DataItem {

    @SerializedName("wifi") private WiFi wifi;

    /**
     * Each call stores the network and tags the item with the WiFi type and the QR code value.
     */
    public void setWifi(WiFi wifi) {
        this.wifi = wifi;
        setType(TypeEnum.WIFI.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
