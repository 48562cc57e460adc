/*
 * One result read from JSON, with a response id and a status description; with no setters here,
 * Gson fills the fields, not code in this class.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {
    @SerializedName("responseId")
    private String responseId;
    @SerializedName("statusDescription")
    private String statusDescription;

    public String getResponseId() {
        return responseId;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
