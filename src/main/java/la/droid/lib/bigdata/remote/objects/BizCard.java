/*
 * Business card payload: all the Contact fields plus an integer order, serialized under "order".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

public class BizCard extends Contact {

    @SerializedName("order") private int order;

    public void setOrder(int order) {
        this.order = order;
    }
}
