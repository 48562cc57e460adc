/*
 * Stand-in for com.google.android.maps.MapController (Google Maps API v1), which is not served: moves the centre
 * and sets the zoom of its MapView.
 */
package com.google.android.maps;

public class MapController {

    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    /** Sets the zoom level (kept within the map's levels) and returns the level set. */
    public int setZoom(int zoomLevel) {
        return view.setZoom(zoomLevel);
    }

    public void setCenter(GeoPoint point) {
        view.setCenter(point);
    }
}
