/*
 * Payload holding one URL string, serialized under "url".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable {

    @SerializedName("url") private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
