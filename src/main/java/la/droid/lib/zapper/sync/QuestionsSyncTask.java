/*
 * Takes a questions response from the server, stores its picker lists and questions locally, and
 * hands the questions to the profile for display. In the background, processResponse rewrites the
 * picker option and question tables and refreshes the shared in-memory
 * MerchantQuestions.pickerOptions map when the response is fresh and successful, then records the
 * picker list id of known questions in shared preferences. On the main thread, applyQuestions adds
 * the credit card alias question to the list and passes it to the profile. The profile serves as
 * the context for storage and preferences as well as the receiver of the result.
 */
package la.droid.lib.zapper.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.MyProfileBase;
import app.droid.lib.QrdLib;
import la.droid.lib.zapper.constant.MerchantQuestions;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.objects.GetQuestionsResponse;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.objects.PickerOption;
import la.droid.lib.zapper.remote.objects.PickerOptionList;

public class QuestionsSyncTask extends AsyncTask<GetQuestionsResponse, Void, List<NewQuestion>> {

    /**
     * Held for the task's whole run, both as the context for the data store and preferences and as
     * the screen that shows the questions.
     */
    private MyProfileBase profile;
    private ZapperDataStore store;

    public QuestionsSyncTask(MyProfileBase profile) {

        this.profile = profile;
        this.store = new ZapperDataStore(profile);
    }

    @Override
    protected List<NewQuestion> doInBackground(GetQuestionsResponse... newQuestions) {

        return processResponse(newQuestions);
    }

    /**
     * Only the first response is read; calling with no arguments throws. The database is rewritten
     * only when the response succeeded and did not come from cache, but picker ids are saved for any
     * response that has questions.
     */
    protected List<NewQuestion> processResponse(GetQuestionsResponse... newQuestions) {

        GetQuestionsResponse response = newQuestions[0];
        // Cached or failed responses leave the database and the in-memory picker map untouched.
        if (response.isSuccess() && !response.fromCache) {
            // Opened once for both delete-and-insert passes; picker lists and questions must be
            // non-null here because the loops iterate them directly.
            store.open();
            // clear old values
            store.deletePickerOptions();
            // Deleting every row first drops list ids the server no longer sends from the table,
            // while the in-memory map below only updates ids present in the response and keeps the
            // rest.
            for (PickerOptionList list: response.getPickerLists()) {
                store.insertPickerOptions(list.getListId(), list.getValues());
                // update cache
                ArrayList<PickerOption>options = (ArrayList<PickerOption>) MerchantQuestions.pickerOptions.get(list.getListId());
                // Map values must be ArrayList for the cast above; an existing list is refilled in
                // place, so anything holding that list object sees the new options.
                if (options != null) {
                    options.clear();
                    options.addAll(list.getValues());
                }
                else {
                    // A list id not yet in the map gets the response's own list object.
                    MerchantQuestions.pickerOptions.put(list.getListId(), list.getValues());
                }
            }
            // clear old values
            store.deleteQuestions();
            // Each question's id, text, storage flags, data type and picker list id become one
            // row.
            for (NewQuestion q: response.getQuestions()) {
                store.insertQuestion(q.getQuestionId(), q.getText(), q.isDoNotStore(), q.isStoreEncrypted(), q.getDataTypeId(), q.getPickerListId());
            }

            // A failure while closing is ignored, so rows already inserted stay and processing
            // goes on to the preferences.
            try {
                store.close();
            }
            catch (Exception ignore) {
            }
        }

        // Runs for any response with questions, cached or not, so the preference ids are refreshed
        // even when the tables are not.
        if (response.getQuestions() != null) {
            SharedPreferences prefs = profile.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            for (NewQuestion q: response.getQuestions()) {
                // Only positive list ids are stored; each question matches at most one branch, and
                // question ids not listed are skipped.
                if (q.getPickerListId() > 0) {
                    if (q.getQuestionId() == QuestionEnum.GENDER.getCode()) {
                        ed.putInt(PreferenceKeys.genderPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode()) {
                        ed.putInt(PreferenceKeys.expYearPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.CREDIT_CARD_START_DATE_YEAR.getCode()) {
                        ed.putInt(PreferenceKeys.startYearPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.TITLE.getCode()) {
                        ed.putInt(PreferenceKeys.titlePickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getCode() || q.getQuestionId() == QuestionEnum.CREDIT_CARD_START_DATE_MONTH.getCode()) {
                        // Expiry and start month share one key, so the later of the two in the
                        // response wins, e.g. expiry month with list 5 then start month with list
                        // 6 leaves 6.
                        ed.putInt(PreferenceKeys.monthPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.CREDIT_CARD_TYPE.getCode()) {
                        ed.putInt(PreferenceKeys.ccPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.ADDRESS_COUNTRY.getCode()) {
                        ed.putInt(PreferenceKeys.countryPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.CREDIT_CARD_DEBIT.getCode()) {
                        ed.putInt(PreferenceKeys.ccAccPickerIdKey, q.getPickerListId());
                    }
                    else if (q.getQuestionId() == QuestionEnum.RESTAURANT_TIP.getCode()) {
                        ed.putInt(PreferenceKeys.tipsPickerIdKey, q.getPickerListId());
                    }
                }
            }
            // commit writes synchronously, which suits this background thread, and applies all the
            // puts together.
            ed.commit();
        }

        // Returned even for a failed or cached response and may be null; onPostExecute passes it
        // on unchanged.
        return response.getQuestions();
    }

    @Override
    protected void onPostExecute(List<NewQuestion> result) {

        applyQuestions(result);
    }

    protected void applyQuestions(List<NewQuestion> result) {

        // The alias question is added before display so the profile receives the full list.
        MerchantQuestions.addCreditCardAliasQuestion(profile, result);
        profile.showNewQuestions(result);
    }
}
