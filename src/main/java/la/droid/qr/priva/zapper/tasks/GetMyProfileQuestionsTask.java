/*
 * Builds the profile question list from MyProfileData in the background and hands it to the
 * activity, passing even a null list on unchanged.
 */
package la.droid.qr.priva.zapper.tasks;

import android.os.AsyncTask;

import java.util.List;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.constant.MyProfileData;
import la.droid.qr.priva.zapper.remote.objects.MerchantSiteQuestion;

public class GetMyProfileQuestionsTask extends
		AsyncTask<Boolean, Integer, List<MerchantSiteQuestion>> {

	private MyProfileBase activity;

	public GetMyProfileQuestionsTask(MyProfileBase activity) {
		this.activity = activity;
	}

	@Override
	protected List<MerchantSiteQuestion> doInBackground(Boolean... params) {
		boolean isWizard = false;

		// Calling execute() with no arguments selects the non-wizard list; execute(true) selects
		// the wizard one.
		if (params != null && params.length > 0)
			isWizard = params[0];

		List<MerchantSiteQuestion> questions = MyProfileData
				.getMyProfileQuestionList(isWizard);
		return questions;
	}

	@Override
	protected void onPostExecute(List<MerchantSiteQuestion> result) {
		this.activity.onGetMerchantSiteQuestionsComplete(result);
	}
}
