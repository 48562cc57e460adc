/*
 * Fetches an encryption key for an email in the background and reports it to a KeyCallback. The
 * callback must also be a Context, and the caller's type value is passed back to it unchanged.
 */
package la.droid.lib.zapper.remote.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.droid.lib.KeyCallback;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.EncryptionKeyResponse;

public class EncryptionKeyTask extends AsyncTask<String, String, EncryptionKeyResponse> {
	private KeyCallback listener;
	private int type;
	private boolean forceRefresh;

	@Override
	protected EncryptionKeyResponse doInBackground(String... params) {
		return fetchKey(params);
	}

	@Override
	protected void onPostExecute(EncryptionKeyResponse result) {
		handleKey(result);
	}
	
	public EncryptionKeyTask(KeyCallback listener, int type, boolean forceRefresh) {
		this.listener = listener;
		this.type = type;
		this.forceRefresh = forceRefresh;
	}
	
	/**
	 * params[0] is the email; it is copied onto the reply so the callback knows which address the
	 * key belongs to.
	 */
	protected EncryptionKeyResponse fetchKey(String... params) {
		String email = params[0];
		EncryptionKeyResponse r = new ZapperRemoteClient((Context)listener).fetchEncryptionKey(email, this.forceRefresh);
		if (r != null)
			r.setEmail(email);
		return r;
	}
	
	protected void handleKey(EncryptionKeyResponse response) {
		// A null reply while the network is up becomes an empty response with pending false; with
		// no network the callback gets onError instead.
		if (response == null) {
			if (BaseRemoteClient.isNetworkAvailable((Context) listener)) {
				response = new EncryptionKeyResponse();
				response.setPending(false);
			}
			else {
				listener.onError();
				return;
			}
		}
		listener.onKeyReceived(response, type);
	}
}
