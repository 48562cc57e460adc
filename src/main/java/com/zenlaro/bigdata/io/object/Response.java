/*
 * Gson fills only result, from the JSON Result key. results and rawBody are transient, so both
 * Gson and Java serialization skip them and they hold only what the setters put in.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {

    private transient Result results[];

    @SerializedName("Result")
    private String result;
    private transient String rawBody;

    public Result[] getResults() {
        return results;
    }

    public void setResults (Result[] results) {
        this.results = results;
    }

    public String getResult () {
        return result;
    }

    public String getRawBody () {
        return this.rawBody;
    }
    public void setRawBody (String rawBody) {
        this.rawBody = rawBody;
    }
}
