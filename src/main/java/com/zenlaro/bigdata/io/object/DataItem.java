/*
 * Abstract base for one recorded item that Gson writes as JSON: type, code, scan flag, UTC time,
 * keywords, location and size. Each field is set on its own, and stampTime fills the time.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DataItem implements Serializable {
    /**
     * Transient, so neither Java serialization nor Gson writes it; this class never assigns it, so
     * getPosition returns 0 here.
     */
    private transient int position;
    @SerializedName("type")
    private String type;
    @SerializedName("code")
    private String code;
    @SerializedName("scanned")
    private boolean scanned;
    @SerializedName("time")
    private String time;

    public int getPosition() {
        return position;
    }

    @SerializedName("keywords")
    private List<Keyword> keywords;
    @SerializedName("location")
    private String location = "null";
    @SerializedName("size")
    private int size;

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public String getTime() {
        return time;
    }

    public void stampTime() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Formats the current time to the minute in UTC, so the numeric zone offset at the end is
        // always +0000.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        df.setTimeZone(tz);
        time = df.format(new Date());
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setKeywords (List<Keyword> keywords) {
        this.keywords = keywords;
    }

    public void setSize (int size) {
        this.size = size;
    }
}
