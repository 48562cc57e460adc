package la.droid.lib.zapper.callbacks;

/**
 * Implemented by screens that can reload their data.
 */
public interface RefreshCallback {

	/**
	 * Signals refresh data request
	 */
	public void onRefresh();
}
