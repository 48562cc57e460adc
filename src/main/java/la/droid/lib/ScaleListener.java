package la.droid.lib;

import android.view.ScaleGestureDetector;

/**
 * Pinch to zoom the camera, between no zoom and the camera's maximum.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ZXingScan owner;

	ScaleListener(ZXingScan owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		int max = owner.cameraManager.getMaxZoom();
		int step = Math.max(1, max / 20);
		int zoom = owner.zoomLevel + (detector.getScaleFactor() > 1f ? step : -step);
		owner.zoomLevel = Math.max(0, Math.min(max, zoom));
		owner.cameraManager.setZoom(owner.zoomLevel);
		return true;
	}
}
