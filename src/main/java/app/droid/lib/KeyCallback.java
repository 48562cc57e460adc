/*
 * Callback that reports either failure or the received encryption key response.
 */
package app.droid.lib;

import la.droid.lib.zapper.remote.objects.EncryptionKeyResponse;

public interface KeyCallback {

	public void onError();

	public void onKeyReceived(EncryptionKeyResponse response, int publicKey);

}
