/*
 * One synced code in a list reply, read by Gson. It implements Serializable directly rather than
 * extending the base reply, so it has no ok or error fields of its own. Every field is exposed
 * through a getter.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListItemSync implements Serializable {
    @SerializedName("code")
    private String code;

    @SerializedName("password")
    private String password;

    @SerializedName("date")
    private String date;

    @SerializedName("content")
    private String content = null;

    @SerializedName("visible")
    private String visible = null;

    @SerializedName("url")
    private String url = null;

    /**
     * Boxed Boolean defaulting to false when the key is absent. An explicit JSON null sets it to
     * null, so callers unboxing getDeleted must check for null.
     */
    @SerializedName("deleted")
    private Boolean deleted = false;

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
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
    public Boolean getDeleted() {
        return deleted;
    }

    /**
     * @return the visible
     */
    public String getVisible() {
        return visible;
    }
}
