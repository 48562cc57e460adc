/*
 * Wraps a Phone as a DataItem under the JSON key "phone".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class PhoneHolder extends DataItem {

    @SerializedName("phone") private Phone phone;

    /**
     * Each call stores the number and tags the item with the phone type and the QR code value.
     */
    public void setPhone(Phone phone) {
        this.phone = phone;
        setType(TypeEnum.PHONE.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
