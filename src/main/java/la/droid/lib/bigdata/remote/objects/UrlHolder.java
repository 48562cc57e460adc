/*
 * Wraps a Url as a DataItem under the JSON key "url".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class UrlHolder extends DataItem {

    @SerializedName("url") private Url url;

    /**
     * The type used here is WEB, not a URL label, and the code is QR, both assigned on every call.
     */
    public void setUrl(Url url) {
        this.url = url;
        setType(TypeEnum.WEB.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
