package la.droid.lib.zxing;

/**
 * The rotation, in degrees, that makes the camera image upright on the current display.
 */
public class ZxingConfig {

	public static int displayOrientation = 90;
	/** The set-up in use, made by ZxingFactory.create for the current display. */
	public static ZxingConfig config;

	public final int rotation;

	public ZxingConfig(int rotation) {
		this.rotation = rotation;
	}
}
