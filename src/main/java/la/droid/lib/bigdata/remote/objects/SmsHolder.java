/*
 * Wraps an Sms as a DataItem under the JSON key "sms".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class SmsHolder extends DataItem {

    @SerializedName("sms") private Sms sms;

    /**
     * Each call stores the message and tags the item with the SMS type and the QR code value.
     */
    public void setSms(Sms sms) {
        this.sms = sms;
        setType(TypeEnum.SMS.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
