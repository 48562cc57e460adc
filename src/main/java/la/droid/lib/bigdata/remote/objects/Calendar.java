/*
 * Calendar event payload with title, times, location and description, all kept as strings for
 * Gson.
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Calendar implements Serializable {

    @SerializedName("title") private String title;
    /**
     * Start and end times are stored exactly as given, with no parsing or format check, and are
     * written out as JSON strings.
     */
    @SerializedName("startTime") private String startTime;
    @SerializedName("endTime") private String endTime;
    @SerializedName("location") private String location;
    @SerializedName("description") private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
