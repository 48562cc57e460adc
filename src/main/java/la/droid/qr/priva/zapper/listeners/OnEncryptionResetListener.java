/*
 * Callback for an encryption reset that passes a count of seconds to the implementer.
 */
package la.droid.qr.priva.zapper.listeners;

public interface OnEncryptionResetListener {

	public void onEncryptionReset(int seconds);
	
}
