/*
 * Stand-in for com.google.android.gms.wearable.DataEventBuffer (Google Play services Wearable data layer), which
 * only forwards to the Play services host program of a paired watch: the data events handed to a listener at once.
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<DataEvent>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
