/*
 * Wraps a barcode payload as a product item under the JSON key "product".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class ProductHolder extends DataItem {

    @SerializedName("product") private BarCode product;

    /**
     * The type is product and the code is BARCODE, not QR, and both are assigned on every call.
     */
    public void setProduct(BarCode product) {
        this.product = product;
        setType(TypeEnum.PRODUCT.getLabel());
        setCode(CodeEnum.BARCODE.getValue());
    }
}
