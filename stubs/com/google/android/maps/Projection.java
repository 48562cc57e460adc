/*
 * Stand-in for com.google.android.maps.Projection (Google Maps API v1), which is not served: turns map points into
 * the MapView's pixels and back.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

    /** The pixel of the view where the point lies, written into out (a new Point when out is null). */
    Point toPixels(GeoPoint point, Point out);

    /** The map point under a pixel of the view. */
    GeoPoint fromPixels(int x, int y);
}
