/*
 * Date-picker callback that copies the chosen year, month and day into the activity's start
 * calendar, keeping its time of day, and refreshes the start-date label.
 */
package app.droid.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final CalendarActivity activity;

	StartDateSetListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		activity.startCalendar.set(Calendar.YEAR, year);
		// The month arrives zero-based, matching Calendar.MONTH, so no offset is applied.
		activity.startCalendar.set(Calendar.MONTH, monthOfYear);
		activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		activity.startDateText.setText(activity.formatCalendar(
				activity.startCalendar, false));
		// Passes true where the end-side listeners pass false.
		activity.fixDateOrder(true);
	}
}
