/*
 * Wraps a Geo as a DataItem under the JSON key "geo".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class GeoHolder extends DataItem {

    @SerializedName("geo") private Geo geo;

    /**
     * Each call stores the location and tags the item with the geo type and the QR code value.
     */
    public void setGeo(Geo geo) {
        this.geo = geo;
        setType(TypeEnum.GEO.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
