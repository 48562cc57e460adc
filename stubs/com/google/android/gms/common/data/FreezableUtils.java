/*
 * Stand-in for com.google.android.gms.common.data.FreezableUtils (Google Play services client), which works only
 * with the Play services host program. Freezing copies the events of a buffer into a list that outlives it.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

    private FreezableUtils() {
    }

    public static <T> ArrayList<T> freezeIterable(Iterable<T> items) {
        ArrayList<T> frozen = new ArrayList<T>();
        for (T item : items) {
            frozen.add(item);
        }
        return frozen;
    }
}
