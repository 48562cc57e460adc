/*
 * Fetches the questions for one merchant site in the background and hands them to the profile
 * screen, reporting a null result as a network error.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.GetMerchantSiteQuestionsResponse;

public class GetMerchantSiteQuestionsTask
		extends
		AsyncTask<Integer, Integer, GetMerchantSiteQuestionsResponse> {

	/**
	 * Pantalla que recibe el resultado de la consulta.
	 */
	private MyProfileBase myProfile;

	public GetMerchantSiteQuestionsTask(MyProfileBase myProfile) {
		this.myProfile = myProfile;
	}

	@Override
	protected GetMerchantSiteQuestionsResponse doInBackground(
			Integer... merchantsites) {

		// Expects three parameters in the order merchant id, site id, task id; fewer throws
		// ArrayIndexOutOfBoundsException.
		int merchantId = merchantsites[0];
		int siteId = merchantsites[1];
		int taskId = merchantsites[2];

		ZoomLoginService zls = new ZoomLoginService(myProfile);

		return zls.getMerchantSiteQuestions(merchantId, siteId, taskId);

	}

	@Override
	protected void onPostExecute(GetMerchantSiteQuestionsResponse result) {

		// Any null from the service, whatever its cause, is shown as a network error.
		if (result == null) {
			myProfile.onNetworkError();
		} else {
			myProfile.onGetMerchantSiteQuestionsComplete(result.getQuestions());
		}
	}

}
