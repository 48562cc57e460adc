/*
 * Contact payload whose name and note are single strings while the other details are string
 * arrays.
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable {

    @SerializedName("name") private String name;
    @SerializedName("note") private String note;
    /**
     * Setters store the caller's array reference rather than a copy, so changing an array after
     * setting it alters what Gson later writes.
     */
    @SerializedName("organization") private String[] organization;
    @SerializedName("phone") private String[] phone;
    @SerializedName("email") private String[] email;
    @SerializedName("address") private String[] address;
    @SerializedName("website") private String[] website;

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrganization(String[] organization) {
        this.organization = organization;
    }

    public void setPhone(String[] phone) {
        this.phone = phone;
    }

    public void setEmail(String[] email) {
        this.email = email;
    }

    public void setAddress(String[] address) {
        this.address = address;
    }

    public void setWebsite(String[] website) {
        this.website = website;
    }
}
