/*
 * Request body that names an endpoint and lists its parameters as name-value pairs, written by
 * Gson under the keys Parameters and EndPointName.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestBase implements Serializable{
    @SerializedName("Parameters")
    private List<RequestPair> parameters;
    @SerializedName("EndPointName")
    private String endPointName;

    public void setParameters(List<RequestPair>parameters) {
        this.parameters = parameters;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }
}
