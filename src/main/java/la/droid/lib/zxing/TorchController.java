package la.droid.lib.zxing;

import android.hardware.Camera;

/**
 * Turns the camera's light on and off, where the camera has one: ZxingHelper's torch, quietly
 * (no camera, no torch mode or a camera released meanwhile leave it as it is).
 */
public class TorchController {

	public static void turnOn(Camera camera) {
		setTorch(camera, true);
	}

	public static void turnOff(Camera camera) {
		setTorch(camera, false);
	}

	private static void setTorch(Camera camera, boolean on) {
		if (camera == null) {
			return;
		}
		try {
			if (on) {
				ZxingHelper.enableTorch(camera);
			} else {
				ZxingHelper.disableTorch(camera);
			}
		} catch (RuntimeException e) {
			// no torch mode, or the camera was released meanwhile
		}
	}
}
