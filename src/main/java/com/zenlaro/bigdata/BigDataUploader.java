package com.zenlaro.bigdata;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlaro.bigdata.io.RestClient;
import com.zenlaro.bigdata.io.SendTask;

/**
 * Sends what waits in the queue for the device, one batch per type. With collection turned off
 * (disabled) nothing is sent.
 */
public class BigDataUploader {
    private final Context context;
    private final String deviceId;
    private final boolean disabled;

    public BigDataUploader(Context context, String deviceId, boolean disabled) {
        this.context = context;
        this.deviceId = deviceId;
        this.disabled = disabled;
    }

    public void send() {
        if (disabled) {
            return;
        }

        new SendTask(context, new Gson(), new RestClient(context),
                null, deviceId, null, null, false).execute();
    }
}
