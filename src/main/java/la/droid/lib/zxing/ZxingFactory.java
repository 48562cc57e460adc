package la.droid.lib.zxing;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens and drives the camera for the scan screen: the preview on the screen's surface, the
 * frames handed to the decoder, auto focus and zoom, and the square of the image that is read.
 */
public class ZxingFactory {

	public Camera camera;

	private final Activity activity;
	private final boolean portrait;
	private boolean frontCamera;
	private boolean previewing;
	private Rect framingRect;
	private Rect framingRectInPreview;

	public ZxingFactory(Activity activity, boolean portrait) {
		this.activity = activity;
		this.portrait = portrait;
	}

	/**
	 * The set-up for the activity's display as it is now; it also becomes the rotation in use.
	 */
	public static ZxingConfig create(Activity activity) {
		ZxingConfig.displayOrientation = getDisplayOrientation(activity);
		return new ZxingConfig(ZxingConfig.displayOrientation);
	}

	/**
	 * The rotation (degrees) that shows the back camera's image upright on the activity's display.
	 */
	public static int getDisplayOrientation(Activity activity) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		int sensor = 90;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				sensor = info.orientation;
				break;
			}
		}
		return (sensor - degrees + 360) % 360;
	}

	/**
	 * Opens the back camera (the front one when secondary is asked for and there is one) and shows
	 * its image on the surface. Tells whether the device has a second camera to switch to.
	 */
	public synchronized boolean openDriver(SurfaceHolder holder, boolean secondary) throws IOException {
		int count = Camera.getNumberOfCameras();
		int id = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			if (front == (secondary && count > 1)) {
				id = i;
				frontCamera = front;
				break;
			}
		}
		if (camera == null) {
			camera = id < 0 ? Camera.open() : Camera.open(id);
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
		if (CameraSettings.portraitMode) {
			camera.setDisplayOrientation(ZxingConfig.displayOrientation);
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			camera.setParameters(parameters);
		}
		framingRect = null;
		framingRectInPreview = null;
		return count > 1;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		framingRect = null;
		framingRectInPreview = null;
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the handler as the message (arg1, arg2: its size, obj: the
	 * NV21 bytes).
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new FrameCallback(handler, message));
		}
	}

	/**
	 * Focuses once; when done, the message goes to the handler.
	 */
	public synchronized void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new FocusCallback(handler, message));
			} catch (RuntimeException e) {
				// focusing is not possible right now
			}
		}
	}

	public synchronized void setZoom(int zoom) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.isZoomSupported()) {
			parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
			camera.setParameters(parameters);
		}
	}

	public synchronized int getMaxZoom() {
		if (camera == null) {
			return 0;
		}
		Camera.Parameters parameters = camera.getParameters();
		return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
	}

	public boolean isPortrait() {
		return portrait && CameraSettings.portraitMode;
	}

	/**
	 * The square in the middle of the screen where codes are read: 5/8 of the screen's short side.
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point screen = new Point(display.getWidth(), display.getHeight());
			int side = Math.min(screen.x, screen.y) * 5 / 8;
			int left = (screen.x - side) / 2;
			int top = (screen.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The same square in the coordinates of a preview frame, which the sensor gives in landscape.
	 */
	public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
		if (framingRectInPreview == null) {
			Rect rect = new Rect(getFramingRect());
			Display display = activity.getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			if (isPortrait()) {
				framingRectInPreview = new Rect(rect.top * previewWidth / screenHeight, rect.left * previewHeight / screenWidth,
						rect.bottom * previewWidth / screenHeight, rect.right * previewHeight / screenWidth);
			} else {
				framingRectInPreview = new Rect(rect.left * previewWidth / screenWidth, rect.top * previewHeight / screenHeight,
						rect.right * previewWidth / screenWidth, rect.bottom * previewHeight / screenHeight);
			}
		}
		return framingRectInPreview;
	}

	private static class FrameCallback implements Camera.PreviewCallback {

		private final Handler handler;
		private final int message;

		FrameCallback(Handler handler, int message) {
			this.handler = handler;
			this.message = message;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
		}
	}

	private static class FocusCallback implements Camera.AutoFocusCallback {

		private final Handler handler;
		private final int message;

		FocusCallback(Handler handler, int message) {
			this.handler = handler;
			this.message = message;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500L);
		}
	}
}
