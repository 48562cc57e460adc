/*
 * Email payload holding a single recipient, a subject and a body, each a plain string serialized
 * under its own key.
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Email implements Serializable {

    @SerializedName("to") private String to;
    @SerializedName("subject") private String subject;
    @SerializedName("body") private String body;

    public void setTo(String to) {
        this.to = to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
