package app.droid.lib;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera device behind the scan screen: opens the back or the front camera on the preview
 * surface, turned to match the screen, and hands single preview frames to a callback.
 */
class CameraDriver {

	Camera device;
	private int previewWidth;
	private int previewHeight;
	private int displayOrientation;

	/**
	 * Opens the first camera facing the wanted way, or the default camera when there is none,
	 * and starts the preview. Throws when the camera is in use or missing.
	 */
	void open(SurfaceHolder holder, boolean secondary, int screenRotation) throws IOException {
		int wanted = secondary ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int id = -1;
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == wanted) {
				id = i;
				break;
			}
		}
		if (id >= 0) {
			device = Camera.open(id);
			displayOrientation = orientationFor(info, screenRotation);
		} else {
			device = Camera.open();
			displayOrientation = 0;
		}
		if (device == null) {
			throw new IOException("No camera");
		}
		device.setDisplayOrientation(displayOrientation);
		Camera.Parameters parameters = device.getParameters();
		if (parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			device.setParameters(parameters);
		}
		Camera.Size size = device.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		device.setPreviewDisplay(holder);
		device.startPreview();
	}

	/**
	 * Degrees the preview must turn so it stands like the screen: for example a back camera
	 * mounted at 90 on a phone held upright (rotation 0) gives 90.
	 */
	private static int orientationFor(Camera.CameraInfo info, int screenRotation) {
		int degrees;
		switch (screenRotation) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			degrees = 0;
			break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so its turn is counted the other way.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	void close() {
		if (device != null) {
			try {
				device.setPreviewCallback(null);
				device.stopPreview();
			} catch (Exception e) {
				// Already stopped
			}
			device.release();
			device = null;
		}
	}

	boolean isOpen() {
		return device != null;
	}

	void startPreview() {
		if (device != null) {
			device.startPreview();
		}
	}

	void stopPreview() {
		if (device != null) {
			device.stopPreview();
		}
	}

	/** Asks for the next preview frame only; each decode attempt asks again. */
	void requestFrame(Camera.PreviewCallback callback) {
		if (device != null) {
			device.setOneShotPreviewCallback(callback);
		}
	}

	/** Focuses once when the camera can; callers are told through the callback. */
	boolean autoFocus(Camera.AutoFocusCallback callback) {
		if (device != null && Camera.Parameters.FOCUS_MODE_AUTO.equals(device.getParameters().getFocusMode())) {
			device.autoFocus(callback);
			return true;
		}
		return false;
	}

	int getPreviewWidth() {
		return previewWidth;
	}

	int getPreviewHeight() {
		return previewHeight;
	}

	/** True when the preview is turned a quarter, so frames lie across the screen. */
	boolean isRotated() {
		return displayOrientation == 90 || displayOrientation == 270;
	}

	/** 0 when the camera cannot zoom. */
	int getMaxZoom() {
		if (device == null) {
			return 0;
		}
		Camera.Parameters parameters = device.getParameters();
		return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
	}

	void setZoom(int level) {
		if (device == null) {
			return;
		}
		Camera.Parameters parameters = device.getParameters();
		if (parameters.isZoomSupported()) {
			parameters.setZoom(Math.max(0, Math.min(level, parameters.getMaxZoom())));
			device.setParameters(parameters);
		}
	}
}
