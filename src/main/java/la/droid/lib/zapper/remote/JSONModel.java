package la.droid.lib.zapper.remote;

import java.io.Serializable;

	/**
	 * Base class for all model classes.
	 */
	public class JSONModel implements Serializable{
	}
