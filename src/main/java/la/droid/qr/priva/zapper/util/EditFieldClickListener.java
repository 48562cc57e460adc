/*
 * Shows a yes/no dialog before a protected field is cleared for editing, with a different message
 * when the field is the email. The constructor stores the question, views, settings, listener
 * lists, profile and encrypted text field only to pass them unchanged to EditFieldYesListener,
 * which does the clearing. No and cancel only close the dialog.
 */
package la.droid.qr.priva.zapper.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.listeners.OnEncryptionResetListener;
import la.droid.qr.priva.zapper.model.QuestionModel;
import la.droid.qr.priva.zapper.model.ViewQuestionModel;
import la.droid.qr.zapper.ui.EncryptedEditText;

class EditFieldClickListener implements View.OnClickListener {

	private final Context context;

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

	/**
	 * Passed through to the yes handler, which resets its encryption for the card group's current
	 * page when the field is not the email.
	 */
	private final EncryptedEditText encryptedEditText;

	EditFieldClickListener(final Context context, final QuestionModel question,
			final TextView txtPreview, final EditText editText, final ImageView editTextImage,
			final boolean isEmail, final SharedPreferences settings, final List<OnEncryptionResetListener> listeners,
			final List<ViewQuestionModel> editableViews, final List<ViewQuestionModel> previewViews,
			final MyProfileBase myProfile, final EncryptedEditText encryptedEditText) {
		super();
		this.context = context;
		this.isEmail = isEmail;
		this.question = question;
		this.txtPreview = txtPreview;
		this.editText = editText;
		this.editTextImage = editTextImage;
		this.settings = settings;
		this.listeners = listeners;
		this.editableViews = editableViews;
		this.previewViews = previewViews;
		this.myProfile = myProfile;
		this.encryptedEditText = encryptedEditText;
	}

	@Override
	public void onClick(final View v) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

		// isEmail picks the message here. In EditFieldYesListener it also decides whether stored
		// card data is wiped on every page or only the card group's current page has its
		// encryption reset.
		builder.setMessage(this.isEmail ? R.string.edit_field_email : R.string.edit_field)
				.setOnCancelListener(new EditFieldCancelListener())
				.setNegativeButton(R.string.no, new EditFieldNoListener())
				.setPositiveButton(R.string.si, new EditFieldYesListener(this.question,
						this.txtPreview, this.editText, this.editTextImage, this.isEmail,
						this.settings, this.listeners, this.editableViews, this.previewViews,
						this.myProfile, this.encryptedEditText));

		builder.create().show();
	}
}
