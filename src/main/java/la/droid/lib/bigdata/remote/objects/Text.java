/*
 * Payload holding one free-text string, serialized under "text".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Text implements Serializable {

    @SerializedName("text") private String text;

    public void setText(String text) {
        this.text = text;
    }
}
