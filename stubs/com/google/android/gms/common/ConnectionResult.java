/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services client), which works only with
 * the Play services host program: why a GoogleApiClient could not connect.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
