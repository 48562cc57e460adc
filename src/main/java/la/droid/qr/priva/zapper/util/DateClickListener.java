/*
 * Opens a date picker seeded from the date already shown in a text view. The chosen date goes to
 * DateSetListener, which writes it back to the view, the question and the preview.
 */
package la.droid.qr.priva.zapper.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.droid.qr.priva.zapper.model.QuestionModel;

class DateClickListener implements View.OnClickListener {

	private final TextView dateView;

	private final Context context;

	private final QuestionModel question;

	private final TextView txtPreview;

	DateClickListener(final TextView dateView, final Context context, final QuestionModel question,
			final TextView txtPreview) {

		super();
		this.dateView = dateView;
		this.context = context;
		this.question = question;
		this.txtPreview = txtPreview;
	}

	@Override
	public void onClick(final View v) {

		// months are zero-based, default is December 31st, 1990
		int year = 1990;
		int month = 11;
		int day = 31;

		try {

			// Expects month/day/year text: "03/15/2001" gives month 2, day 15, year 2001. A parse
			// failure or missing part is swallowed, and any parts parsed before the failure are
			// kept.
			final String[] date = this.dateView.getText().toString().trim().split("/");
			month = Integer.parseInt(date[0]) - 1;
			day = Integer.parseInt(date[1]);
			year = Integer.parseInt(date[2]);

		} catch (final Exception e) {
		}

		try {

			new DatePickerDialog(this.context, new DateSetListener(this.dateView, this.question, this.txtPreview), year,
					month, day).show();

		} catch (final Exception e) {
		}
	}
}
