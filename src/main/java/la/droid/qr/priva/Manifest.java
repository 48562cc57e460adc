/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package la.droid.qr.priva;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "la.droid.qr.priva.permission.C2D_MESSAGE";
	}

}
