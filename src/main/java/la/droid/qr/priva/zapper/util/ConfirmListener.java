/*
 * Dialog button handler that accepts a click-through question. It closes the dialog, ticks the
 * row's checkbox and stores the answer "true", which ClickThroughListener later reads so that it
 * offers only OK.
 */
package la.droid.qr.priva.zapper.util;

import android.content.DialogInterface;
import android.widget.CheckBox;

import la.droid.qr.priva.zapper.model.QuestionModel;

class ConfirmListener implements DialogInterface.OnClickListener {

	private final CheckBox check;

	private final QuestionModel question;

	ConfirmListener(final CheckBox check, final QuestionModel question) {
		super();
		this.check = check;
		this.question = question;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
		this.check.setChecked(true);
		this.question.setAnswer(Boolean.TRUE.toString());
	}
}
