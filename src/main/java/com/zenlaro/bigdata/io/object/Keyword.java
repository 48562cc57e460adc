/*
 * A single keyword that Gson writes as key; it can be set only through the constructor.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Keyword implements Serializable{
    @SerializedName("key")
    private String key;

    public Keyword(String key) {
        this.key = key;
    }
}
