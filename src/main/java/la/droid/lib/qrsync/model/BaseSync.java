/*
 * Holds the success flag and error text that Gson fills from the "ok" and "error" keys of a JSON
 * reply, for the reply types that extend it.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseSync implements Serializable {
    @SerializedName("ok")
    private boolean ok = false;

    @SerializedName("error")
    private String error = null;

    public BaseSync() {
    }

    /**
     * @return the ok
     */
    public boolean getOk() {
        return ok;
    }
}
