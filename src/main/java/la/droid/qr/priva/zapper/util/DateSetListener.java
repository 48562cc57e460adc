/*
 * Turns the date picked in a DatePickerDialog into zero-padded month/day/year text and writes it
 * to the date view, the question's answer and, if present, the preview.
 */
package la.droid.qr.priva.zapper.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import la.droid.qr.priva.zapper.model.QuestionModel;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final TextView dateView;

	private final QuestionModel question;

	private final TextView txtPreview;

	DateSetListener(final TextView dateView, final QuestionModel question,
			final TextView txtPreview) {

		super();
		this.dateView = dateView;
		this.question = question;
		this.txtPreview = txtPreview;
	}

	@Override
	public void onDateSet(final DatePicker view, final int year, int monthOfYear, final int dayOfMonth) {

		// The picker reports zero-based months. For March 5, 2001 it passes 2, which becomes 3 and
		// then the text "03/05/2001".
		monthOfYear = monthOfYear + 1;

		final String date = (monthOfYear < 10 ? "0" : "") + monthOfYear + "/"
				+ (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "/" + year;

		this.dateView.setText(date);
		this.question.setAnswer(date);
		if (this.txtPreview != null) {
			this.txtPreview.setText(date);
		}
	}
}
