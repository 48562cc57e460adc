package la.droid.lib.zxing;

/**
 * How the camera image is shown: in portrait or landscape, and how the front camera is mirrored
 * (0 never, 1 always, 2 automatic: only the front camera).
 */
public class CameraSettings {

	public static boolean portraitMode = true;
	public static int mirrorMode = 2;
}
