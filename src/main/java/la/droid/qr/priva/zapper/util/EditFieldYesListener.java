/*
 * Unlocks a field for re-entry once the user confirms. It clears the question's answer, the
 * preview and the text field, enables and focuses the field, and hides its image. For the email
 * field it then resets encryption on all three pages through the given listeners, removes the
 * stored card number and CVC entries for each page, and empties the editable and preview views.
 * Otherwise it finds the card group in the profile and resets the encrypted field only for that
 * group's current page.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.constant.QuestionEnum;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;
import la.droid.qr.priva.zapper.constant.SettingsKey;
import la.droid.qr.priva.zapper.listeners.OnEncryptionResetListener;
import la.droid.qr.priva.zapper.model.QuestionGroupModel;
import la.droid.qr.priva.zapper.model.QuestionModel;
import la.droid.qr.priva.zapper.model.ViewQuestionModel;
import la.droid.qr.zapper.ui.EncryptedEditText;

class EditFieldYesListener implements DialogInterface.OnClickListener {

	private final QuestionModel question;
	private final TextView txtPreview;
	private final EditText editText;
	private final ImageView editTextImage;
	private final boolean isEmail;
	private final SharedPreferences settings;
	private final List<OnEncryptionResetListener> listeners;
	private final List<ViewQuestionModel> editableViews;
	private final List<ViewQuestionModel> previewViews;
	private final MyProfileBase myProfile;
	private final EncryptedEditText encryptedEditText;

	EditFieldYesListener(final QuestionModel question, final TextView txtPreview,
			final EditText editText, final ImageView editTextImage,
			final boolean isEmail, final SharedPreferences settings,
			final List<OnEncryptionResetListener> listeners,
			final List<ViewQuestionModel> editableViews,
			final List<ViewQuestionModel> previewViews,
			final MyProfileBase myProfile,
			final EncryptedEditText encryptedEditText) {
		super();
		this.question = question;
		this.txtPreview = txtPreview;
		this.editText = editText;
		this.editTextImage = editTextImage;
		this.isEmail = isEmail;
		this.settings = settings;
		this.listeners = listeners;
		this.editableViews = editableViews;
		this.previewViews = previewViews;
		this.myProfile = myProfile;
		this.encryptedEditText = encryptedEditText;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {

		dialog.dismiss();

		// The answer becomes null, not an empty string, while the visible texts are set to empty.
		this.question.setAnswer(null);
		if (this.txtPreview != null) {
			this.txtPreview.setText("");
		}
		this.editText.setText("");
		this.editText.setEnabled(true);
		this.editText.requestFocus();
		this.editTextImage.setVisibility(View.GONE);

		if (this.isEmail) {

			final SharedPreferences.Editor settingsEditor = this.settings.edit();

			// Pages 0 to 2 are handled in turn; on each page the reset listeners run before that
			// page's card entries are removed.
			for (int page = 0; page < 3; page++) {

				// encryption has to be reset
				for (final OnEncryptionResetListener listener : this.listeners) {
					listener.onEncryptionReset(page);
				}

				for (final QuestionEnum questionEnum : QuestionEnum.values()) {
					try {
						if (questionEnum.getId() == QuestionEnum.CREDIT_CARD_NUMBER.getId()
								|| questionEnum.getId() == QuestionEnum.CREDIT_CARD_CVC.getId()) {
							settingsEditor.remove(SettingsKey.getEncryptedSettingsKey(questionEnum.getId(), QuestionGroupEnum.CARD.getId(), page));
							settingsEditor.remove(SettingsKey.getObfuscatedSettingsKey(questionEnum.getId(), QuestionGroupEnum.CARD.getId(), page));
							settingsEditor.remove(SettingsKey.getSettingsKey(questionEnum.getId(), QuestionGroupEnum.CARD.getId(), page));
							settingsEditor.remove(SettingsKey.getEncryptedSettingsKey(questionEnum.getId(), 0, page));
							settingsEditor.remove(SettingsKey.getObfuscatedSettingsKey(questionEnum.getId(), 0, page));
							settingsEditor.remove(SettingsKey.getSettingsKey(questionEnum.getId(), 0, page));
						}
					} catch (final Exception e) {
					}
				}
			}
			// A single commit applies the removals from all three pages.
			settingsEditor.commit();

			// Either list may be null; null entries, null views and views of other types are
			// skipped.
			if (this.editableViews != null) {
				for (final ViewQuestionModel viewQuestion : this.editableViews) {
					if (viewQuestion != null && viewQuestion.view != null
							&& viewQuestion.view instanceof EditText) {
						((EditText) viewQuestion.view).setText("");
					}
				}
			}

			if (this.previewViews != null) {
				for (final ViewQuestionModel viewQuestion : this.previewViews) {
					if (viewQuestion != null && viewQuestion.view != null
							&& viewQuestion.view instanceof TextView) {
						((TextView) viewQuestion.view).setText("");
					}
				}
			}

		} else {
			// If no group in the profile has the card id, no encryption is reset.
			QuestionGroupModel thisGroup = null;
			for (final QuestionGroupModel group : this.myProfile.getQuestionGroups()) {
				if (group.getId() == QuestionGroupEnum.CARD.getId()) {
					thisGroup = group;
					break;
				}
			}

			if (thisGroup != null) {
				this.encryptedEditText.onEncryptionReset(thisGroup.getCurrentPage());
			}
		}
	}
}
