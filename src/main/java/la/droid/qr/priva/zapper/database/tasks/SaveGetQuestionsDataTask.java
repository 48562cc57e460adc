/*
 * Persists a questions response on a background thread and hands the question list back to the
 * profile activity on the UI thread. When the response succeeds, its picker option lists replace
 * the stored ones in the database and also refresh the shared in-memory map
 * MyProfileData.PICKER_OPTION_LISTS. The picker list ids of the credit card type and address
 * country questions are written to shared preferences. onPostExecute then registers local question
 * definitions and notifies the activity.
 */
package la.droid.qr.priva.zapper.database.tasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.constant.MyProfileData;
import la.droid.qr.priva.zapper.constant.QuestionEnum;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.remote.objects.GetQuestionsResponse;
import la.droid.qr.priva.zapper.remote.objects.NewQuestion;
import la.droid.qr.priva.zapper.remote.objects.PickerOption;
import la.droid.qr.priva.zapper.remote.objects.PickerOptionList;

public class SaveGetQuestionsDataTask extends AsyncTask<GetQuestionsResponse, Integer, List<NewQuestion>> {

	private ZapperDataSource db;

	private MyProfileBase context;
	
	public SaveGetQuestionsDataTask(MyProfileBase activity) {
		context = activity;
		db = new ZapperDataSource(activity);
	}

	@Override
	protected List<NewQuestion> doInBackground(GetQuestionsResponse... params) {

		GetQuestionsResponse result = params[0];

		if(result.isSuccess()) {

			db.open();

			// All stored picker options are deleted first, so the lists in this response replace
			// earlier ones instead of being added to them.
			db.deletePickerOptions();

			for(PickerOptionList list : result.getPickerOptionLists()) {

				Log.e("PickerOptionList", list.getId() + ": " + list.getName());

				db.createPickerOptions(list.getId(), list.getValues());
				
				// An existing list is cleared and refilled in place, so code already holding that
				// list object sees the new values; only an id not yet in the map gets a new entry.
				// The cast requires the stored list to be an ArrayList.
				if(MyProfileData.PICKER_OPTION_LISTS.get(list.getId()) != null) {
					ArrayList<PickerOption> optionsList = (ArrayList<PickerOption>) MyProfileData.PICKER_OPTION_LISTS.get(list.getId());
					optionsList.clear();
					optionsList.addAll(list.getValues());
				} else {
					MyProfileData.PICKER_OPTION_LISTS.put(list.getId(), list.getValues());
				}
			}

			try {
				db.close();
			} catch (Exception e) { }
		}

		// The preference writes depend only on questions being non-null, not on isSuccess, so they
		// run even when the picker step above was skipped.
		if(result.getQuestions() != null) {
			SharedPreferences prefs = context.getSharedPreferences("la.droid.qr.priva.nombre_prefs", Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			int toEdit = 0;

			for(NewQuestion nq : result.getQuestions()) {
				if(nq.getId() == QuestionEnum.CREDIT_CARD_TYPE.getId()) {
					edit.putInt("la.droid.qr.priva.nombre_prefs.s2p.cc_picker_id", nq.getQuestionPickerListId());
					toEdit++;
				}
				if(nq.getId() == QuestionEnum.ADDRESS_COUNTRY.getId()) {
					edit.putInt("la.droid.qr.priva.nombre_prefs.s2p.country_picker_id", nq.getQuestionPickerListId());
					toEdit++;
				}
				// Scanning stops once two picker ids have been written; if either question is
				// absent, its preference keeps its earlier value.
				if(2 == toEdit) {
					break;
				}
			}

			edit.commit();
		}

		// This is null when the response has no questions, and onPostExecute passes it on
		// unchanged.
		return result.getQuestions();

	}

	@Override
	protected void onPostExecute(List<NewQuestion> result) {
		MyProfileData.addLocalQuestionDefinitions(context, result);
		context.onSaveGetQuestionsDataComplete(result);
	}

}
