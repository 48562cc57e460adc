package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import java.util.List;

import la.droid.qr.priva.MyProfileWizard;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;
import la.droid.qr.priva.zapper.constant.SettingsKey;
import la.droid.qr.priva.zapper.model.GroupPageModel;
import la.droid.qr.priva.zapper.model.QuestionGroupModel;
import la.droid.qr.priva.zapper.model.QuestionModel;

class DeletePageYesListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		this.delete();
	}

	private void delete() {
		// removePage runs first, so getPages, getCurrentPage and getNumberOfPages below are all
		// read after the removal.
		this.group.removePage();

		// preferences
		final SharedPreferences.Editor settingsEditor = this.settings.edit();

		/*
		 * Shift questions answers
		 */
		for (final QuestionModel question : this.group.getQuestions()) {

			// While pages remain, each question takes its answer from the question with the same
			// id on the now-current page.
			if (this.group.getPages().size() > 0) {
				/*
				 * Take the answer from the current page
				 */
				for (final QuestionModel auxQ : ((GroupPageModel) this.group.getPages()
						.get(this.group.getCurrentPage())).getQuestions()) {
					if (question.getId() == auxQ.getId()) {
						question.setAnswer(auxQ.getAnswer());
						break;
					}
				}

				// Slots run from 0 to 2, and each slot i from the current page up takes the value
				// of slot i+1. With current page 0, slot 1 moves to 0, slot 2 moves to 1, and slot
				// 2 takes whatever is stored at 3. Writing a null string removes the key.
				for (int i = this.group.getCurrentPage(); i < 3; i++) {

					// non-encrypted
					String value = this.settings.getString(SettingsKey.getSettingsKey(
							question.getId(), question.getGroupId(), i + 1), null);
					if (value == null) {
						value = this.settings.getString(SettingsKey.getSettingsKey(question.getId(), 0, i + 1), null);
					}
					settingsEditor.putString(SettingsKey.getSettingsKey(question.getId(),
							question.getGroupId(), i), value);

					// encrypted
					value = this.settings.getString(SettingsKey.getEncryptedSettingsKey(question.getId(), question.getGroupId(), i + 1), null);
					if (value == null) {
						value = this.settings.getString(SettingsKey.getEncryptedSettingsKey(question.getId(), 0, i + 1), null);
					}
					settingsEditor.putString(SettingsKey.getEncryptedSettingsKey(question.getId(),
							question.getGroupId(), i), value);

					// obfuscated
					value = this.settings.getString(SettingsKey.getObfuscatedSettingsKey(question.getId(), question.getGroupId(), i + 1), null);
					if (value == null) {
						value = this.settings.getString(SettingsKey.getObfuscatedSettingsKey(question.getId(), 0, i + 1), null);
					}
					settingsEditor.putString(SettingsKey.getObfuscatedSettingsKey(question.getId(),
							question.getGroupId(), i), value);
				}

				MyProfileUtils.deleteAllInfoFromSettingsOfQuestion(question, settingsEditor,
						this.group.getNumberOfPages());

			} else {
				// With no pages left, the answer is emptied rather than copied, and the helper
				// gets 0 as the page count.
				question.setAnswer("");

				MyProfileUtils.deleteAllInfoFromSettingsOfQuestion(question, settingsEditor, 0);
			}
		}

		// ensure we set the right address type when loading a page
		settingsEditor.commit();
		// The flag is raised just before setSelection, which may fire the spinner's selection
		// handler. The position is 0 when no type is stored for the current page.
		if (this.group.getPageAddressKind() != null) {
			MyProfileUtils.disableOnTypeChangedAddress = true;
			this.group.getPageAddressKind().setSelection(this.settings.getInt(
					SettingsKey.getSettingsAddressType(this.group.getId(), this.group
							.getCurrentPage()), 0));
		}

		// update the question and draw the paginator
		MyProfileUtils.updateFieldsFromQuestions(this.group, this.questionViews,
				this.myProfileWizard);
		MyProfileUtils.drawPageIndicators(this.group, this.parent.getContext(),
				this.inflator, this.outParams, this.questionViews, this.settings);

		// if there is only one page, show singular tab
		if (this.myProfileWizard != null) {
			// The wizard's tab is plural only while more than one page remains.
			this.myProfileWizard.updateGroupPlural(this.group.getId(),
					this.group.getNumberOfPages() > 1);
		}

		// default address checkbox
		if (this.group.getPageAddressDefault() != null) {
			// For the address group, the default-page entries of both billing and shipping address
			// are reset to 0; any other group resets only its own. These puts go through the
			// editor that was already committed and are committed again.
			if (this.group.getId() == QuestionGroupEnum.ADDRESS.getId()) {
				settingsEditor.putInt(SettingsKey.getSettingsDefaultPage(
						QuestionGroupEnum.BILLING_ADDRESS.getId()), 0)
						.putInt(SettingsKey.getSettingsDefaultPage(
								QuestionGroupEnum.SHIPPING_ADDRESS.getId()), 0).commit();
			} else {
				settingsEditor.putInt(
						SettingsKey.getSettingsDefaultPage(this.group.getId()), 0).commit();
			}
			final boolean v = MyProfileUtils.isDefaultAddressChecked(this.group.getId(),
					this.group.getCurrentPage(), this.settings);
			MyProfileUtils.disableOnCheckedChangedAddressDefault = true;
			this.group.getPageAddressDefault().setChecked(v);
		}

		// ensure we set the right address type when loading a page
		if (this.group.getPageAddressKind() != null) {
			// The same spinner update is repeated after the checkbox update, again with the flag
			// raised first.
			MyProfileUtils.disableOnTypeChangedAddress = true;
			this.group.getPageAddressKind().setSelection(this.settings.getInt(
					SettingsKey.getSettingsAddressType(this.group.getId(), this.group
							.getCurrentPage()), 0));
		}
	}

	private final QuestionGroupModel group;

	private final ViewGroup parent;

	private final SharedPreferences settings;

	private final List<ViewGroup> questionViews;

	private final MyProfileWizard myProfileWizard;

	private final LayoutInflater inflator;

	private final LayoutParams outParams;

	DeletePageYesListener(final ViewGroup parent, final QuestionGroupModel group,
			final SharedPreferences settings,
			final List<ViewGroup> questionViews, final MyProfileWizard myProfileWizard,
			final LayoutInflater inflator, final LayoutParams outParams) {
		super();
		this.parent = parent;
		this.group = group;
		this.settings = settings;
		this.questionViews = questionViews;
		this.myProfileWizard = myProfileWizard;
		this.inflator = inflator;
		this.outParams = outParams;
	}
}
