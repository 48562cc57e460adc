/*
 * Stand-in for com.google.android.gms.common.api.Status (Google Play services client), which works only with the
 * Play services host program: whether a call succeeded.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

    public static final Status SUCCESS = new Status(true);
    public static final Status FAILURE = new Status(false);

    private final boolean success;

    private Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return success ? "Status{success}" : "Status{failure}";
    }
}
