/*
 * Empty Serializable base type that carries only a fixed serialVersionUID.
 */
package la.droid.qr.priva.zapper.remote;

import java.io.Serializable;

public class JSONModel implements Serializable {

	/** Para la serializacion */
	private static final long serialVersionUID = -1327978595267716155L;
}
