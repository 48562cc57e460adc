/*
 * Stand-in for com.google.android.maps.Overlay (Google Maps API v1), which is not served: something drawn over the
 * map that may answer taps. The base draws nothing and takes no tap.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Draws the overlay; returns true when it wants to be drawn again at once (an animation). */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }

    /** A tap on the map at the given point; returns true when the overlay took it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
