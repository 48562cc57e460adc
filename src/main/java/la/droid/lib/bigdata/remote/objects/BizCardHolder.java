/*
 * Wraps a BizCard as a DataItem under the JSON key "biz".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class BizCardHolder extends DataItem {

    @SerializedName("biz") private BizCard bizCard;

    /**
     * Type and code are set here, on every call, so the item is tagged as a QR business card
     * whenever a card is attached.
     */
    public void setBizCard(BizCard bizCard) {
        this.bizCard = bizCard;
        setType(TypeEnum.BUSINESS_CARD.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
