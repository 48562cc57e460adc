/*
 * One request parameter. Only the value has a setter, so each pair keeps the name data and
 * serializes with the given Value.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestPair implements Serializable{
    @SerializedName("Value")
    private String value;
    @SerializedName("Name")
    private String name = "data";

    public void setValue(String value) {
        this.value = value;
    }
}
