/*
 * Stand-in for com.google.android.gms.wearable.DataMap (Google Play services Wearable data layer), which only
 * forwards to the Play services host program of a paired watch: the named values of a data item.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

import java.util.ArrayList;

public final class DataMap {

    private final Bundle values;

    DataMap(Bundle values) {
        this.values = values;
    }

    public void putByteArray(String key, byte[] value) {
        values.putByteArray(key, value);
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }

    public void putLong(String key, long value) {
        values.putLong(key, value);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        values.putStringArrayList(key, value);
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.getBoolean(key, defaultValue);
    }

    public byte[] getByteArray(String key) {
        return values.getByteArray(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return values.getStringArrayList(key);
    }

    Bundle toBundle() {
        return new Bundle(values);
    }
}
