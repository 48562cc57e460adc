/*
 * Sends the given question list to the remote service in the background. A response is passed on
 * to SaveGetQuestionsDataTask to be stored, and a null response is reported as a network error.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import java.util.List;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.database.tasks.SaveGetQuestionsDataTask;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.GetQuestionsResponse;
import la.droid.qr.priva.zapper.remote.objects.MerchantSiteQuestion;

public class GetQuestionsTask extends
		AsyncTask<Void, Integer, GetQuestionsResponse> {

	/**
	 * Activity that we must callback
	 */
	private MyProfileBase myProfile;

	/**
	 * Questions
	 */
	private List<MerchantSiteQuestion> questions;

	public GetQuestionsTask(MyProfileBase myProfile,
			List<MerchantSiteQuestion> questions) {
		this.myProfile = myProfile;
		this.questions = questions;
	}

	@Override
	protected GetQuestionsResponse doInBackground(Void... params) {
		ZoomLoginService service = new ZoomLoginService(myProfile);
		return service.getQuestions(questions);
	}

	@Override
	protected void onPostExecute(GetQuestionsResponse result) {
		// On success this task does not call the profile itself; the response is handed on to
		// SaveGetQuestionsDataTask, which runs as a second background task.
		if (result == null)
			this.myProfile.onNetworkError();
		else {
			// Save question and answers to database
			new SaveGetQuestionsDataTask(this.myProfile).execute(result);
		}
	}
}
