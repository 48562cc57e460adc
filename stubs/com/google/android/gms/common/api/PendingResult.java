/*
 * Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services client), which works only with
 * the Play services host program. The in-process data layer has every result at hand when a call returns:
 * await() gives it, and a callback gets it on the main thread, as with the real client.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
