/*
 * Sends session data to a merchant URL in the background. It reports the service's response to the
 * profile screen together with the saveOnSuccess flag given at construction, and reports a null
 * response as a network error.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.CreateSessionDataResponse;

public class SendSessionInfoTask extends
		AsyncTask<String, Integer, CreateSessionDataResponse> {

	/**
	 * myProfile Activity where we should return responses
	 */
	private MyProfileBase myProfile;
	private boolean saveOnSuccess = false;

	public SendSessionInfoTask(MyProfileBase myProfile, boolean saveOnSuccess) {
		this.myProfile = myProfile;
		this.saveOnSuccess = saveOnSuccess;
	}

	@Override
	protected CreateSessionDataResponse doInBackground(String... params) {
		// Expects four strings: merchant URL, session id, data, then the task id as a decimal such
		// as "3"; a non-numeric id makes parseInt throw NumberFormatException.
		String merchantUrl = params[0];
		String sessionId = params[1];
		String data = params[2];
		int taskId = Integer.parseInt(params[3]);

		ZoomLoginService service = new ZoomLoginService(this.myProfile);
		CreateSessionDataResponse response = service.createSessionData(
				sessionId, data, merchantUrl, taskId);

		return response;
	}

	@Override
	protected void onPostExecute(CreateSessionDataResponse result) {
		if (result == null)
			this.myProfile.onNetworkError();
		else
			this.myProfile.onSessionInfoSendCompleted(result, 
					this.saveOnSuccess);
	}
}
