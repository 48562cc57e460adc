/*
 * Registers a user with the remote service in the background and, when that succeeds, also
 * registers the same answers on Zapper. It then passes the response, carrying the password, to the
 * profile screen.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import java.util.List;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.QuestionAnswer;
import la.droid.qr.priva.zapper.remote.objects.RegisterUserResponse;

public class RegisterUserTask extends
		AsyncTask<Object, Integer, RegisterUserResponse> {

	/**
	 * Activity that we must callback
	 */
	private MyProfileBase myProfile;

	public RegisterUserTask(MyProfileBase myProfile) {
		this.myProfile = myProfile;
	}

	@Override
	protected RegisterUserResponse doInBackground(Object... params) {
		// Expects execute(sessionId, password, answers, merchantZapperTechUrl) in that order; any
		// other order fails the casts with ClassCastException.
		String sessionId = (String) params[0];
		String password = (String) params[1];
		@SuppressWarnings("unchecked")
		List<QuestionAnswer> answers = (List<QuestionAnswer>) params[2];
		String merchantZapperTechUrl = (String) params[3];

		// Register user, and on success also on Zapper
		ZoomLoginService service = new ZoomLoginService(myProfile);
		RegisterUserResponse resp = service.registerUser(sessionId, password,
				answers, merchantZapperTechUrl);
		if (resp != null) {
			// The password is copied onto the response so that onRegisterUserCompleted receives
			// it; the Zapper registration result is not checked and leaves the response unchanged.
			resp.setPassword(password);
			if (resp.isSuccess())
				service.registerUserOnZapper(answers);
		}

		return resp;
	}

	@Override
	protected void onPostExecute(RegisterUserResponse response) {
		if (response == null)
			this.myProfile.onNetworkError();
		else
			this.myProfile.onRegisterUserCompleted(response);
	}
}
