/*
 * Gson reply whose "codes" key holds a list of synced items; the list is null when the key is
 * absent.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListSync extends BaseSync {
    @SerializedName("codes")
    private List<ListItemSync> codes;

    /**
     * @return the codes
     */
    public List<ListItemSync> getCodes() {
        return codes;
    }
}
