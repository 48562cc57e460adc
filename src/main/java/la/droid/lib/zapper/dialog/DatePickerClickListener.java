/*
 * Opens a date picker seeded from the date text of a field, and passes the picked date to
 * DateSetListener.
 */
package la.droid.lib.zapper.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.droid.lib.zapper.model.QuestionModel;

	class DatePickerClickListener implements View.OnClickListener {

		private final TextView dateField;
		private final Context context;
		private final QuestionModel model;
		private final TextView summaryView;

		DatePickerClickListener(TextView dateField1, Context context, QuestionModel model, TextView summaryView1) {
			this.dateField = dateField1;
			this.context = context;
			this.model = model;
			this.summaryView = summaryView1;
		}

		@Override
		public void onClick(View v) {
			// Defaults used when the field text is empty or does not parse.
			int year = 1990;
			int month = 12;
			int day = 31;
			try {
				// Expects month/day/year; e.g. "03/15/2001" gives month 2, day 15, year 2001,
				// because DatePickerDialog counts months from zero.
				final String[] current = this.dateField.getText().toString().trim().split("/");
				// Parts parsed before a failure are kept; e.g. "03/15" keeps month 2 and day 15,
				// then the missing third part throws and the year stays 1990.
				month = Integer.parseInt(current[0]) - 1;
				day = Integer.parseInt(current[1]);
				year = Integer.parseInt(current[2]);
			} catch (Exception e) {
				// nothing
			}
			// Any failure while creating or showing the dialog is swallowed, so the click then
			// does nothing.
			try {
				new DatePickerDialog(this.context, new DateSetListener(this, this.dateField, this.model, this.summaryView),
						year, month, day).show();
			} catch (Exception ex) {
				// noop
			}
		}
	}
