/*
 * DataParent fields plus a list of strings written under the JSON key data.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataString extends DataParent {

    @SerializedName("data")
    private List<String> data;

    public void setData(List<String> data) {
        this.data = data;
    }
}
