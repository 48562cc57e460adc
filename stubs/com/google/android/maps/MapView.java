/*
 * Stand-in for com.google.android.maps.MapView (Google Maps API v1), which is not served: the real one draws map
 * tiles fetched with a key from Google's servers. This view draws no map, only its overlays, placed by a Mercator
 * projection around the centre it keeps at the zoom level it keeps, and hands a tap to the overlays as a map point.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;
    private static final double MAX_LATITUDE = 85.05112878;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = MIN_ZOOM;
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** Satellite or street imagery: this view draws no imagery, so both look the same. */
    public void setSatellite(boolean on) {
    }

    /** This view draws no zoom controls. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** This view draws no zoom controls, so there are none to show. */
    public void displayZoomControls(boolean takeFocus) {
    }

    public Projection getProjection() {
        return new MercatorProjection(center, zoom, getWidth(), getHeight());
    }

    int setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        invalidate();
        return zoom;
    }

    void setCenter(GeoPoint point) {
        center = point;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long when = getDrawingTime();
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false, when);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                performClick();
                GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
                // The top overlay (the last added) is asked first.
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).onTap(point, this)) {
                        break;
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Web Mercator: the whole world is 256 * 2^zoom pixels wide, the centre in the middle of the view. */
    private static final class MercatorProjection implements Projection {
        private final double worldSize;
        private final double centerX;
        private final double centerY;
        private final int halfWidth;
        private final int halfHeight;

        MercatorProjection(GeoPoint center, int zoom, int width, int height) {
            worldSize = 256.0 * Math.pow(2, zoom);
            centerX = worldX(center.getLongitudeE6() / 1E6);
            centerY = worldY(center.getLatitudeE6() / 1E6);
            halfWidth = width / 2;
            halfHeight = height / 2;
        }

        private double worldX(double longitude) {
            return (longitude + 180.0) / 360.0 * worldSize;
        }

        private double worldY(double latitude) {
            double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
            return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize;
        }

        @Override
        public Point toPixels(GeoPoint point, Point out) {
            Point result = out != null ? out : new Point();
            result.x = (int) Math.round(worldX(point.getLongitudeE6() / 1E6) - centerX) + halfWidth;
            result.y = (int) Math.round(worldY(point.getLatitudeE6() / 1E6) - centerY) + halfHeight;
            return result;
        }

        @Override
        public GeoPoint fromPixels(int x, int y) {
            double wx = centerX + x - halfWidth;
            double wy = centerY + y - halfHeight;
            double longitude = wx / worldSize * 360.0 - 180.0;
            longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
            return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
        }
    }
}
