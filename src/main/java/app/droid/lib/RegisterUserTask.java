package app.droid.lib;

import android.content.Context;
import android.os.AsyncTask;

import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.RegistrationRequest;

/**
 * Sends a login, registration or purchase request of MyProfileService off the main thread; the
 * session's poll (MyProfileUpdater) reads the outcome.
 */
class RegisterUserTask extends AsyncTask<Void, Void, Void> {
	private final Context context;
	private final String sessionId;
	private final RegistrationRequest request;

	RegisterUserTask(Context context, String sessionId, RegistrationRequest request) {
		this.context = context;
		this.sessionId = sessionId;
		this.request = request;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new ZapperRemoteClient(context).registerUser(sessionId, request);
		return null;
	}
}
