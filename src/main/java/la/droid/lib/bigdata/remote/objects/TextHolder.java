/*
 * Wraps a Text as a DataItem under the JSON key "text".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class TextHolder extends DataItem {

    @SerializedName("text") private Text text;

    /**
     * Each call stores the text and tags the item with the text type and the QR code value.
     */
    public void setText(Text text) {
        this.text = text;
        setType(TypeEnum.TEXT.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
