/*
 * Map overlay that draws the map's pin bitmap at its selected point and turns taps into marker
 * placement unless the map is read-only.
 */
package app.droid.lib;

import android.graphics.Canvas;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

class MapOverlay extends Overlay {
    final Mapa map;

    MapOverlay(Mapa map) {
        this.map = map;
    }

    public boolean draw(Canvas canvas, MapView view, boolean shadow, long when) {
        super.draw(canvas, view, shadow);
        if (this.map.selectedPoint == null) {
            return false;
        }
        Point screenPts = new Point();
        view.getProjection().toPixels(this.map.selectedPoint, screenPts);
        // The bitmap is drawn shifted up by its own height, so its bottom-left corner sits on the
        // point.
        canvas.drawBitmap(this.map.pinBitmap, screenPts.x, screenPts.y - this.map.pinBitmap.getHeight(), null);
        return true;
    }

    public boolean onTap(GeoPoint point, MapView view) {
        if (!this.map.readOnly) {
            this.map.placeMarker(point, null);
        }
        // Returns true even when read-only, so the tap counts as handled either way.
        return true;
    }
}
