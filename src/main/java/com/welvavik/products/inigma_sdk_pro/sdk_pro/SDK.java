package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.app.Activity;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvavik.products.inigma_sdk_pro.sdk_pro.engine.CEngine;

/**
 * The scanner as the app uses it: a camera preview placed in the app's layout, camera frames
 * decoded by the engine, and each read code (or an error) reported to the observer.
 * The engine decodes only while it holds a valid licence. Without one it asks the licence
 * server (the address is the "inigma_license_url" string setting; without it nothing is asked)
 * and decodes only if the answer makes the licence valid; otherwise the observer gets
 * ERROR_LICENSE.
 */
public class SDK implements CCamera.Observer, PreviewView.Observer, CEngine.Observer, CHttp.Observer,
		WatchDog.Observer {

	public interface Observer {
		void OnDecode(int type, int orientation, byte[] decodedData);

		void onError(int error);
	}

	/** Held by the camera and the licence request while they call back. */
	public static final Object sync = new Object();

	public static final int ERROR_CAMERA = 1;
	public static final int ERROR_LICENSE = 2;
	public static final int ERROR_TIMEOUT = 3;

	/** The camera preview, inside the layout StartScanning was given. */
	public View preview;

	private final Activity activity;
	private final Observer observer;
	private final CCamera camera;
	private final CHttp http;
	private final WatchDog watchDog;
	private CEngine engine;
	private boolean scanning;
	private int decodeFlags;

	public SDK(Activity activity, Observer observer) {
		this.activity = activity;
		this.observer = observer;
		this.camera = new CCamera(this);
		this.http = new CHttp(this);
		this.watchDog = new WatchDog();
		try {
			this.engine = new CEngine(activity, this);
		} catch (Throwable e) {
			// the decoding library is missing on this device
			this.engine = null;
		}
	}

	/**
	 * Shows the camera in the layout and starts reading the codes of the decodeFlags types.
	 * torch 1 lights the scene; timeout (seconds) stops the reading when nothing is read;
	 * frontal uses the front camera. Returns the preview, or null when reading can't start.
	 */
	public Object StartScanning(Rect area, int decodeFlags, int torch, int timeout, boolean frontal,
			RelativeLayout layout) {
		synchronized (sync) {
			if (engine == null) {
				observer.onError(ERROR_LICENSE);
				return null;
			}
			this.decodeFlags = decodeFlags;
			if (preview == null) {
				preview = new PreviewView(activity, this);
				layout.addView(preview, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			preview.setVisibility(View.VISIBLE);
			camera.SetPreviewRect(area);
			camera.SetFlashMode(torch == 1 ? 1 : 0);
			scanning = true;
			if (engine.CheckLicense() == CEngine.LICENSE_NOT_VALID) {
				requestLicense();
			} else {
				engine.Start(decodeFlags);
			}
			if (!camera.Start(frontal)) {
				scanning = false;
				return null;
			}
			watchDog.Start(timeout, this);
			return preview;
		}
	}

	private void requestLicense() {
		int id = activity.getResources().getIdentifier("inigma_license_url", "string", activity.getPackageName());
		String url = id == 0 ? null : activity.getString(id) + engine.GetLicenseRequestData();
		http.Request(url);
	}

	public boolean IsScanning() {
		return scanning;
	}

	public void Stop() {
		synchronized (sync) {
			scanning = false;
			watchDog.Stop();
			http.Stop();
			if (engine != null) {
				engine.Stop();
			}
		}
		camera.Stop();
	}

	public void Close() {
		Stop();
		if (engine != null) {
			engine.Destroy();
		}
	}

	public int GetMaxZoom() {
		return camera.GetMaxZoom();
	}

	public void Zoom(int zoom) {
		camera.Zoom(zoom);
	}

	/** 1 lights the scene, 0 turns the light off. */
	public void Flash(int mode) {
		camera.SetFlashMode(mode);
		camera.Flash(mode);
	}

	public void AutoFocus() {
		camera.DoAutoFocus();
	}

	/* The camera */

	@Override
	public void SetPreviewMode(boolean bPreviewMode) {
		// the preview stays where the app placed it
	}

	@Override
	public void SetPreviewRect(Rect rect) {
		camera.SetPreviewRect(rect);
	}

	@Override
	public boolean IsActive() {
		return scanning;
	}

	@Override
	public void OnCameraEvent(int nCode) {
		if (nCode == CCamera.EVENT_SCAN_IMAGE_READY && scanning && engine != null) {
			byte[] frame = camera.GetFrameData();
			if (!engine.DecodeSymbol(frame, camera.GetPreviewWidth(), camera.GetPreviewHeight())) {
				camera.ObtainFrame();
			}
		} else if (nCode == CCamera.EVENT_READY && scanning) {
			camera.ObtainFrame();
		} else if (nCode == CCamera.EVENT_ERROR) {
			scanning = false;
			observer.onError(ERROR_CAMERA);
		}
	}

	/* The preview surface */

	@Override
	public void OnSurfaceChanged(SurfaceHolder holder, int width, int height) {
		camera.SurfaceCreated(holder, 0, 0);
	}

	@Override
	public void OnSurfaceDestroyed() {
		camera.SurfaceDestroyed();
	}

	/* The engine */

	@Override
	public void OnDecodingResults(int type, int mode, byte[] pData) {
		if (!scanning) {
			return;
		}
		if (type != CEngine.TYPE_NONE && pData != null) {
			scanning = false;
			watchDog.Stop();
			observer.OnDecode(type, mode, pData);
		} else {
			camera.ObtainFrame();
		}
	}

	/* The licence server's answer */

	@Override
	public void HttpResults(byte[] pRes) {
		if (engine != null && pRes != null && engine.SetLicense(pRes)) {
			engine.Start(decodeFlags);
		} else {
			scanning = false;
			observer.onError(ERROR_LICENSE);
		}
	}

	/* Nothing read in time */

	@Override
	public void OnTimeout() {
		if (scanning) {
			Stop();
			observer.onError(ERROR_TIMEOUT);
		}
	}
}
