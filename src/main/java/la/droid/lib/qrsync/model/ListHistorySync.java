/*
 * Gson reply with a "count" value and a "codes" list of history entries; each stays 0 or null when
 * its key is absent.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListHistorySync extends BaseSync {
    
    @SerializedName("count")
    private int count;

    @SerializedName("codes")
    private List<ListItemHistorySync> codes;
    
    public int getCount() {
        return count;
    }
    
    public List<ListItemHistorySync> getCodes() {
        return codes;
    }
}
