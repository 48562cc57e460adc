/*
 * Device, user, token and push values that Data and DataString inherit and Gson writes under the
 * annotated names.
 */
package com.zenlaro.bigdata.io.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataParent implements Serializable{
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private String userId = "null";
    @SerializedName("token")
    private String token = "null";
    @SerializedName("push")
    private String push;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPush(String push) {
        this.push = push;
    }
}
