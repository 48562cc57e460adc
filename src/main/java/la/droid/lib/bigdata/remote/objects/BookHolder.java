/*
 * Wraps a barcode payload as a book item under the JSON key "book".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class BookHolder extends DataItem {

    @SerializedName("book") private BarCode book;

    /**
     * The type is book and the code is BARCODE rather than QR, and both are assigned on every
     * call.
     */
    public void setBook(BarCode book) {
        this.book = book;
        setType(TypeEnum.BOOK.getLabel());
        setCode(CodeEnum.BARCODE.getValue());
    }
}
