/*
 * Sends a list of merchant site questions to the server in the background and hands the reply to
 * QuestionsSyncTask, which starts as a second async task. When no reply arrives it calls the
 * profile's onError.
 */
package la.droid.lib.zapper.remote.tasks;

import android.os.AsyncTask;

import java.util.List;

import app.droid.lib.MyProfileBase;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.sync.QuestionsSyncTask;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.GetQuestionsResponse;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;

public class QuestionsTask extends AsyncTask<Void, String, GetQuestionsResponse> {
	private MyProfileBase activity;
	private List<MerchantSiteQuestion> questions;
	
	public QuestionsTask(MyProfileBase activity, List<MerchantSiteQuestion> questions) {
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	protected GetQuestionsResponse doInBackground(Void... params) {
		return fetchQuestions(params);
	}
	
	@Override
	protected void onPostExecute(GetQuestionsResponse result) {
		handleResponse(result);
	}
	
	protected GetQuestionsResponse fetchQuestions(Void... params) {
		ZapperRemoteClient client = new ZapperRemoteClient(activity);
		return client.getQuestions(questions);
	}
	
	/**
	 * The profile is told only of failure here; success is left to QuestionsSyncTask, which is
	 * built with the same profile.
	 */
	protected void handleResponse(GetQuestionsResponse response) {
		if (response == null) {
			this.activity.onError();
		}
		else {
			QuestionsSyncTask task = new QuestionsSyncTask(this.activity);
			CommonUtil.executeAsyncTask(task, response);
		}
	}
}
