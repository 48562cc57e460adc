/*
 * Wraps a Waze payload as a DataItem under the JSON key "waze".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class WazeHolder extends DataItem {

    @SerializedName("waze") private Waze waze;

    /**
     * Each call stores the payload and tags the item with the Waze type and the QR code value.
     */
    public void setWaze(Waze waze) {
        this.waze = waze;
        setType(TypeEnum.WAZE.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
