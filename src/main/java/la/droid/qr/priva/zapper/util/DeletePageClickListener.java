/*
 * Asks the user to confirm removing the current page of a question group, naming the group's
 * section in the message when there is one. The constructor only stores the group, settings, views
 * and layout objects. They are passed unchanged to DeletePageYesListener, which does the removal
 * and redraw; No and cancel just close the dialog.
 */
package la.droid.qr.priva.zapper.util;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import java.util.List;

import la.droid.qr.priva.MyProfileWizard;
import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;
import la.droid.qr.priva.zapper.model.QuestionGroupModel;

class DeletePageClickListener implements View.OnClickListener {

	@Override
	public void onClick(final View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.getContext());

		final QuestionGroupEnum section = QuestionGroupEnum.getQuestionType(this.group.getId());

		String message;
		// When getQuestionType yields null for the group id, the generic delete-page message is
		// used.
		if (section == null) {
			message = this.parent.getContext().getString(R.string.zapper_delete_page);
		} else {
			int questionName;
			// The card section uses the credit-card string rather than its own title id.
			if (section.equals(QuestionGroupEnum.CARD)) {
				questionName = R.string.zapper_credit_card;
			} else {
				questionName = section.getTitleStringId();
			}
			// Every capital X in the custom message becomes the positional token %1$s, which
			// String.format then fills with the section name.
			message = String.format(
					this.parent.getContext().getString(R.string.zapper_delete_page_custom)
							.replace("X", "%1$s"), this.parent.getContext()
							.getString(questionName));
		}
		builder.setMessage(message).setOnCancelListener(new DeletePageCancelListener())
				.setNegativeButton(R.string.no, new DeletePageNoListener())
				.setPositiveButton(R.string.si,
						new DeletePageYesListener(this.parent, this.group, this.settings,
								this.questionViews, this.myProfileWizard,
								this.inflator, this.outParams));

		builder.create().show();
	}

	private final QuestionGroupModel group;

	private final ViewGroup parent;

	private final SharedPreferences settings;

	private final List<ViewGroup> questionViews;

	private final MyProfileWizard myProfileWizard;

	private final LayoutInflater inflator;

	private final LayoutParams outParams;

	DeletePageClickListener(final ViewGroup parent, final QuestionGroupModel group,
			final SharedPreferences settings, final List<ViewGroup> questionViews,
			final MyProfileWizard myProfileWizard, final LayoutInflater inflator,
			final LayoutParams outParams) {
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
