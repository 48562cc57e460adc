package la.droid.lib.zxing;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera helpers for the scanner: the torch is the flash held on in torch mode.
 */
public final class ZxingHelper {

  private ZxingHelper() {
  }

  /**
   * Throws when the device has no torch mode, so callers keep their "off" state.
   */
  public static void enableTorch(Camera camera) {
    setTorch(camera, true);
  }

  public static void disableTorch(Camera camera) {
    setTorch(camera, false);
  }

  private static void setTorch(Camera camera, boolean on) {
    Camera.Parameters parameters = camera.getParameters();
    String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    List<String> supported = parameters.getSupportedFlashModes();
    if (supported == null || !supported.contains(mode)) {
      throw new IllegalStateException("Flash mode not supported: " + mode);
    }
    parameters.setFlashMode(mode);
    camera.setParameters(parameters);
  }
}
