/*
 * Location payload with a query and coordinates, where latitude and longitude are strings
 * serialized under the short keys "lat" and "long".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Geo implements Serializable {

    @SerializedName("query") private String query;
    @SerializedName("lat") private String latitude;
    @SerializedName("long") private String longitude;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
