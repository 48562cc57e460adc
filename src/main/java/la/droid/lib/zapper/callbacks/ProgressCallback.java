/*
 * Single-method listener through which a caller receives progress as an integer percentage.
 */
package la.droid.lib.zapper.callbacks;

public interface ProgressCallback {

	/**
	 * Progress callback
	 */
	public void onProgress(int percentage);
}
