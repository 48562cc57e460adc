/*
 * Takes the date picked in the picker, formats it as MM/DD/YYYY and writes it to the date field,
 * to the question's answer and, when one exists, to the summary view.
 */
package la.droid.lib.zapper.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import la.droid.lib.zapper.model.QuestionModel;

	class DateSetListener implements DatePickerDialog.OnDateSetListener {

		final DatePickerClickListener owner;
		private final TextView dateField;
		private final QuestionModel model;
		private final TextView summaryView;

		DateSetListener(final DatePickerClickListener owner, final TextView dateField, final QuestionModel mdoel, final TextView summ) {
			this.owner = owner;
			this.dateField = dateField;
			this.model = mdoel;
			this.summaryView = summ;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String selectedDate;
			// monthOfYear counts from zero, so it is shifted by one and padded with a zero when
			// below 9; e.g. monthOfYear 2, day 5, year 2001 gives "03/05/2001", the format
			// DatePickerClickListener parses back.
			selectedDate = (monthOfYear < 9 ? "0" : "") + (monthOfYear + 1) + "/" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "/" + year;
			this.dateField.setText(selectedDate);
			this.model.setAnswer(selectedDate);
			if (this.summaryView != null) {
				this.summaryView.setText(selectedDate);
			}
		}
	}
