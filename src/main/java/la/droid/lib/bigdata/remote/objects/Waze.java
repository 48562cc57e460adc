/*
 * Navigation payload with a URL and coordinates, where latitude and longitude are strings
 * serialized under the short keys "lat" and "long".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Waze implements Serializable {

    @SerializedName("url") private String url;
    @SerializedName("lat") private String latitude;
    @SerializedName("long") private String longitude;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
