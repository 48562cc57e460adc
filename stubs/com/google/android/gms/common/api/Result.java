/*
 * Stand-in for com.google.android.gms.common.api.Result (Google Play services client), which works only with the
 * Play services host program: the outcome of a call, with its status.
 */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
