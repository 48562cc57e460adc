/*
 * Wraps a Paypal payload as a DataItem under the JSON key "paypal".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class PayPalHolder extends DataItem {

    @SerializedName("paypal") private Paypal paypal;

    /**
     * Each call stores the payment and tags the item with the PayPal type and the QR code value.
     */
    public void setPaypal(Paypal paypal) {
        this.paypal = paypal;
        setType(TypeEnum.PAYPAL.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
