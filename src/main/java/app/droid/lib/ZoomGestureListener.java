/*
 * Turns pinch gestures into one-step camera zoom changes on DeCamara, acting on only some scale
 * events.
 */
package app.droid.lib;

import android.annotation.TargetApi;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ZoomGestureListener extends
		android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

	private int skipFrames = 1;
	final DeCamara owner;

	ZoomGestureListener(DeCamara owner) {
		super();
		this.owner = owner;
	}

	@TargetApi(8)
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean zoom = true;

		// Only every few scale events change the zoom level
		skipFrames--;
		// With the counter starting at 1, the first event is skipped and the second zooms; each
		// zoom resets the counter to 2, so two more events are skipped before the next one.
		if (skipFrames >= 0) {
			zoom = false;
		} else {
			final float currentValue = detector.getScaleFactor();
			// Spreading the fingers (factor above 1) zooms in up to getMaxZoom; any other factor
			// zooms out, never below 0.
			if (currentValue > 1.0f) {
				if (owner.zoomLevel < owner.camera.getMaxZoom()) {
					owner.zoomLevel++;
					owner.camera.setZoom(owner.zoomLevel);
				}
			} else {
				if (owner.zoomLevel >= 1) {
					owner.zoomLevel--;
					owner.camera.setZoom(owner.zoomLevel);
				}
			}

			this.skipFrames = 2;
		}
		// Returning false on skipped events lets the detector keep building the scale factor from
		// the last zoom.
		return zoom;
	}

}
