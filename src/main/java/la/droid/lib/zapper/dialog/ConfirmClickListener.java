/*
 * Handles the accept button of the terms dialog: it closes the dialog, ticks the terms checkbox
 * and stores the answer as the string "true", which TermsDialogClickListener later parses to
 * choose which buttons to show.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import la.droid.lib.zapper.model.QuestionModel;

	class ConfirmClickListener implements DialogInterface.OnClickListener {

		final TermsDialogClickListener owner;
		private final CheckBox checkBox;
		private final QuestionModel model;

		ConfirmClickListener(final TermsDialogClickListener owner, final CheckBox checkBox1, final QuestionModel model1) {
			this.owner = owner;
			this.checkBox = checkBox1;
			this.model = model1;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			checkBox.setChecked(true);
			this.model.setAnswer(Boolean.TRUE.toString());
		}
	}
