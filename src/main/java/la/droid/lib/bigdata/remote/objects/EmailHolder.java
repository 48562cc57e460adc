/*
 * Wraps an Email as a DataItem under the JSON key "email".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class EmailHolder extends DataItem {

    @SerializedName("email") private Email email;

    /**
     * Setting the email also tags the item with the email type and the QR code value.
     */
    public void setEmail(Email email) {
        this.email = email;
        setType(TypeEnum.EMAIL.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
