/*
 * Handles the save button of an email dialog. It validates the trimmed input and stores it as the
 * EMAIL answer through ConfigHelper. It then mirrors the value into the in-memory questionsByGroup
 * tree, so the profile screen can show it. questionsByGroup maps a group code to an inner
 * SparseArray of QuestionModel keyed by question id. An invalid address shows a toast and saves
 * nothing.
 */
package la.droid.lib.zapper.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.widget.EditText;

import java.util.List;

import app.droid.lib.MyProfileBase;
import app.droid.lib.QrdLib;
import app.droid.lib.StringRes;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.model.QuestionModel;

class EmailSaveListener implements DialogInterface.OnClickListener {
	private final EditText emailInput;
    private final MyProfileBase profile;
    private final List questionsList;
    private final List groupList;
    private final SparseArray questionsByGroup;
    private final boolean editing;

    EmailSaveListener(EditText emailInput, MyProfileBase profile, List questionsList, List groupList,
            SparseArray questionsByGroup, boolean editing) {
        this.emailInput = emailInput;
        this.profile = profile;
        this.questionsList = questionsList;
        this.groupList = groupList;
        this.questionsByGroup = questionsByGroup;
        this.editing = editing;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = emailInput.getText().toString().trim();
		
		// The dialog closes even on invalid input, so the user has to reopen it to try again.
		if (!CommonUtil.isValidEmail(email)) {
			CommonUtil.showShortToast(profile, profile.getString(StringRes.invalidEmail));
			dialog.dismiss();
			return;
		}
		
        ConfigHelper.storeAnswer(email, QuestionEnum.EMAIL, questionsList, groupList,
        		profile.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE));
        // Creates the PERSONAL group's inner map when it is absent, so the get and put below never
        // see null.
        if (questionsByGroup.get(QuestionGroupEnum.PERSONAL.getCode()) == null) {
            questionsByGroup.put(QuestionGroupEnum.PERSONAL.getCode(), new SparseArray());
        }

        QuestionModel model = (QuestionModel) ((SparseArray) questionsByGroup.get(QuestionGroupEnum.PERSONAL.getCode())).get(QuestionEnum.EMAIL.getCode());
        // When no email model exists yet, a new one is created carrying only the id. The put below
        // then inserts it, or re-puts the existing model.
        if (model==null) {
        	model = new QuestionModel();
        	model.setId(QuestionEnum.EMAIL.getCode());
        }
        model.setAnswer(email);
        ((SparseArray) questionsByGroup.get(QuestionGroupEnum.PERSONAL.getCode())).put(QuestionEnum.EMAIL.getCode(), model);

        // Refreshes section visibility after saving, passing the editing flag through.
        profile.setSectionsVisible(editing, false, true, false);

		dialog.dismiss();
	}
}
