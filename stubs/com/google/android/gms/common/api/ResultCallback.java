/*
 * Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services client), which works only
 * with the Play services host program: receives a result on the main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
