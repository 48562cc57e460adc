package la.droid.lib;

import android.view.ScaleGestureDetector;

/**
 * Pinch to zoom the camera, between no zoom and the camera's maximum.
 */
class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final Inigma owner;

	PinchListener(Inigma owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (owner.scanner == null) {
			return false;
		}
		int max = owner.scanner.GetMaxZoom();
		int step = Math.max(1, max / 20);
		int zoom = owner.zoomLevel + (detector.getScaleFactor() > 1f ? step : -step);
		owner.zoomLevel = Math.max(1, Math.min(max, zoom));
		owner.scanner.Zoom(owner.zoomLevel);
		return true;
	}
}
