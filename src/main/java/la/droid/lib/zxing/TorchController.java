package la.droid.lib.zxing;

import android.hardware.Camera;

import java.util.List;

/**
 * Turns the camera's light on and off, where the camera has one.
 */
public class TorchController {

	public static void turnOn(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	public static void turnOff(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}

	private static void setFlashMode(Camera camera, String mode) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			List<String> modes = parameters.getSupportedFlashModes();
			if (modes != null && modes.contains(mode)) {
				parameters.setFlashMode(mode);
				camera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			// the camera was released meanwhile
		}
	}
}
