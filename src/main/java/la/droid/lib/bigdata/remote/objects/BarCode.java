/*
 * Serializable Gson payload that carries one barcode string; its action field starts as "none".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BarCode implements Serializable {

    @SerializedName("barcode") private String barcode;
    @SerializedName("action") private String action = "none";

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
