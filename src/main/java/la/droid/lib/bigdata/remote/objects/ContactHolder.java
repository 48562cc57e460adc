/*
 * Wraps a Contact as a DataItem under the JSON key "contact".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class ContactHolder extends DataItem {

    @SerializedName("contact") private Contact contact;

    /**
     * The contact type and the QR code value are reassigned on each call, together with the
     * payload.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
        setType(TypeEnum.CONTACT.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
