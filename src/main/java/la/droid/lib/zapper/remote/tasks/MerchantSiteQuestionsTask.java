/*
 * Fetches one merchant site's questions in the background and hands them to the profile screen, or
 * calls its onError when no reply arrives.
 */
package la.droid.lib.zapper.remote.tasks;

import android.os.AsyncTask;

import app.droid.lib.MyProfileBase;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.GetMerchantSiteQuestionsResponse;

public class MerchantSiteQuestionsTask extends AsyncTask<Integer, String, GetMerchantSiteQuestionsResponse> {
	private MyProfileBase activity;

	@Override
	protected GetMerchantSiteQuestionsResponse doInBackground(
			Integer... params) {
		return fetchQuestions(params);
	}
	@Override
	protected void onPostExecute(GetMerchantSiteQuestionsResponse result) {
		handleQuestions(result);
		
	}
	public MerchantSiteQuestionsTask(MyProfileBase activity) {
		this.activity = activity;
	}
	
	/**
	 * Expects three parameters in order: merchant site id, country id, currency id. Fewer throws,
	 * and a null element fails when unboxed to int.
	 */
	protected GetMerchantSiteQuestionsResponse fetchQuestions(
			Integer... params) {
		int merchantSiteId = params[0];
		int countryId = params[1];
		int currencyId = params[2];
		ZapperRemoteClient client = new ZapperRemoteClient(activity);
		return client.getMerchantSiteQuestions(merchantSiteId, countryId, currencyId);
	}
	
	protected void handleQuestions(GetMerchantSiteQuestionsResponse response) {
		if (response == null) {
			this.activity.onError();
		}
		else
			this.activity.showMerchantQuestions(response.getQuestions());
	}
}
