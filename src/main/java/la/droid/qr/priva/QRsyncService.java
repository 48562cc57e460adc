/*
 * Subclass of the library sync service; the no-argument constructor passes an empty name.
 */
package la.droid.qr.priva;

public class QRsyncService extends la.droid.lib.qrsync.QRsyncService {

	public QRsyncService() {
		super("");
	}

	public QRsyncService(String name) {
		super(name);
	}

}
