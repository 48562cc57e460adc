/*
 * One history entry read by Gson from the "codes" list of a history reply. Scanned content,
 * barcode, GPS, date and visible text arrive as raw strings, with no parsing here. The input,
 * starred and deleted flags are read as plain booleans. Because it extends the base reply, each
 * entry also carries its own ok and error fields.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

public class ListItemHistorySync extends BaseSync {
    /**
     * A primitive boolean, so an absent key or a JSON null leaves it false.
     */
    @SerializedName("input")
    private boolean input;

    @SerializedName("uid")
    private String uid;

    @SerializedName("barcode")
    private String barcode;

    @SerializedName("gps")
    private String gps;

    @SerializedName("date")
    private String date;

    @SerializedName("starred")
    private boolean starred;

    /**
     * Missing from the JSON means the entry is treated as not deleted.
     */
    @SerializedName("deleted")
    private boolean deleted = false;

    @SerializedName("content")
    private String content;

    @SerializedName("visible")
    private String visible;

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @return the deleted
     */
    public boolean isDeleted() {
        return deleted;
    }

    public String getContent() {
        return content;
    }

    public String getVisible() {
        return visible;
    }

    public boolean isInput() {
        return input;
    }

    public boolean isStarred() {
        return starred;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getGps() {
        return gps;
    }
}
